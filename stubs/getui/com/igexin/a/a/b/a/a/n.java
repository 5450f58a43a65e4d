/*
 * Stand-in for the GeTui push SDK, which no registry serves: the socket's output stream.
 */
package com.igexin.a.a.b.a.a;

import java.io.IOException;
import java.io.OutputStream;

public class n {
    public final OutputStream out;

    public n(OutputStream out) {
        this.out = out;
    }

    public void a() throws IOException {
        out.close();
    }
}
