/*
 * Stand-in for the GeTui push SDK, which no registry serves: the task that connects the socket.
 */
package com.igexin.a.a.b.a.a;

public class c extends k {
    public com.igexin.a.a.b.a.a.a.c callback;

    public c(com.igexin.a.a.b.a.a.a.c callback) {
        this.callback = callback;
    }

    /** whether the connect task was stopped */
    public boolean g() {
        return e;
    }
}
