/*
 * Stand-in for the GeTui push SDK, which no registry serves: orders the timed tasks by
 * when they fall due, the soonest first.
 */
package com.igexin.a.a.b.a.a;

import java.util.Comparator;
import java.util.concurrent.TimeUnit;

class h implements Comparator<k> {
    final d manager;

    h(d manager) {
        this.manager = manager;
    }

    public int compare(k first, k second) {
        return Long.compare(first.startTime + TimeUnit.SECONDS.toMillis(first.y),
                second.startTime + TimeUnit.SECONDS.toMillis(second.y));
    }
}
