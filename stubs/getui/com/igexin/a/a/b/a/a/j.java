/*
 * Stand-in for the GeTui push SDK, which no registry serves: the task that reads the socket.
 */
package com.igexin.a.a.b.a.a;

public class j extends k {
    public m i;
    public com.igexin.a.a.b.b j;
    public com.igexin.a.a.b.d context;
    public com.igexin.a.a.b.a.a.a.c callback;

    public j(m input, com.igexin.a.a.b.b listener, com.igexin.a.a.b.d context) {
        this.i = input;
        this.j = listener;
        this.context = context;
    }

    public void a(com.igexin.a.a.b.a.a.a.c callback) {
        this.callback = callback;
    }
}
