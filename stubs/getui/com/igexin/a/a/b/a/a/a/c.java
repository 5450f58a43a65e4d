/*
 * Stand-in for the GeTui push SDK, which no registry serves: the callback through which
 * a socket task hands its events to the socket manager.
 */
package com.igexin.a.a.b.a.a.a;

import com.igexin.a.a.b.a.a.k;
import com.igexin.a.a.b.e;

public interface c {
    /** the task is done */
    void a(k task);

    /** the task went idle */
    void a(e event);

    /** the task failed */
    void a(Exception exception);
}
