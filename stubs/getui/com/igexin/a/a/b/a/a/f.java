/*
 * Stand-in for the GeTui push SDK, which no registry serves: the reader task's callback,
 * which hands its events to the socket manager as g does the writer's.
 */
package com.igexin.a.a.b.a.a;

class f extends g {
    f(d manager) {
        super(manager);
    }
}
