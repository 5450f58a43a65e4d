/*
 * Stand-in for the GeTui push SDK, which no registry serves: a socket task. It may be timed:
 * y seconds after its start time, its rule D decides whether it timed out.
 */
package com.igexin.a.a.b.a.a;

public class k {
    public long y;
    public com.igexin.a.a.b.b D;
    public Object c;
    public long startTime;
    public boolean finished;
    /** set once the task is stopped */
    public boolean e;

    public void b(long time) {
        startTime = time;
    }

    public void o() {
        finished = true;
    }

    public void h() {
        e = true;
    }
}
