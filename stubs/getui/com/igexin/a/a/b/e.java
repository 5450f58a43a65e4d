/*
 * Stand-in for the GeTui push SDK, which no registry serves: an event that a socket task
 * hands to its callback.
 */
package com.igexin.a.a.b;

public class e {
}
