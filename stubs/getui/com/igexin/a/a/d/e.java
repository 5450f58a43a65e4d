/*
 * Stand-in for the GeTui push SDK, which no registry serves: its settings.
 */
package com.igexin.a.a.d;

public class e {
    /** margin in milliseconds added to every alarm */
    public static long v = 1000L;
}
