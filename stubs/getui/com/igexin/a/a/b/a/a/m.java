/*
 * Stand-in for the GeTui push SDK, which no registry serves: the socket's input stream.
 */
package com.igexin.a.a.b.a.a;

import java.io.IOException;
import java.io.InputStream;

public class m {
    public final InputStream in;

    public m(InputStream in) {
        this.in = in;
    }

    public void a() throws IOException {
        in.close();
    }
}
