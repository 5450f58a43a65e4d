/*
 * Stand-in for the GeTui push SDK, which no registry serves: the rule of a timed task:
 * it times out y seconds after its start time.
 */
package com.igexin.a.a.b;

import com.igexin.a.a.b.a.a.k;

import java.util.concurrent.TimeUnit;

public class b {
    /** whether the task has timed out */
    public boolean a(long now, k task) {
        return b(now, task) <= 0;
    }

    /** the task timed out; it is already finished */
    public void a(k task) {
    }

    /** milliseconds until the task falls due */
    public long b(long now, k task) {
        return task.startTime + TimeUnit.SECONDS.toMillis(task.y) - now;
    }
}
