/*
 * Stand-in for the GeTui push SDK, which no registry serves: its log.
 */
package com.igexin.a.a.c;

import android.util.Log;

public class a {
    public static void b(String message) {
        Log.d("GeTui", message);
    }
}
