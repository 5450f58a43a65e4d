/*
 * Stand-in for the GeTui push SDK, which no registry serves: the task pool. It keeps the
 * tasks handed to it and one alarm time (0 when none is set).
 */
package com.igexin.a.a.b;

import com.igexin.a.a.b.a.a.k;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    private static final c INSTANCE = new c();
    public final List<k> tasks = new CopyOnWriteArrayList<k>();
    public volatile long alarm;

    public static c c() {
        return INSTANCE;
    }

    public void a(k task, boolean start) {
        tasks.add(task);
    }

    public void a(k task) {
        tasks.add(task);
    }

    /** sets the alarm */
    public void b(long time) {
        alarm = time;
    }

    /** cancels the alarm */
    public void f() {
        alarm = 0;
    }
}
