/*
 * Stand-in for the GeTui push SDK, which no registry serves: the task that writes the socket.
 */
package com.igexin.a.a.b.a.a;

public class l extends k {
    public n j;
    public com.igexin.a.a.b.b i;
    public com.igexin.a.a.b.d context;
    public com.igexin.a.a.b.a.a.a.c callback;

    public l(n output, com.igexin.a.a.b.b listener, com.igexin.a.a.b.d context) {
        this.j = output;
        this.i = listener;
        this.context = context;
    }

    public void a(com.igexin.a.a.b.a.a.a.c callback) {
        this.callback = callback;
    }
}
