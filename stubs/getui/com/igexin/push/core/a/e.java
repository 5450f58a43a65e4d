/*
 * Stand-in for the GeTui push SDK, which no registry serves: the push core, which the socket
 * manager tells of a closed connection and asks to reconnect.
 */
package com.igexin.push.core.a;

public class e {
    private static final e INSTANCE = new e();
    public volatile boolean connected;

    public static e a() {
        return INSTANCE;
    }

    public void b(boolean connected) {
        this.connected = connected;
    }

    /** reconnects: the socket manager opens the socket again */
    public void e(boolean autoReconnect) {
        com.igexin.a.a.b.a.a.d.a().c();
    }
}
