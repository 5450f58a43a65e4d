/*
 * Stand-in for the GeTui push SDK, which no registry serves: what a connection's reader and
 * writer share; the socket manager makes one per socket.
 */
package com.igexin.a.a.b;

public class d {
}
