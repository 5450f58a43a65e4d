/*
 * Output-side callback for d: tasks go to d.b(k) for timing, events post idle-check message 3, and
 * exceptions post teardown through b().
 */
package com.igexin.a.a.b.a.a;

import com.igexin.a.a.c.a;

class g
implements com.igexin.a.a.b.a.a.a.c
{
  final d manager;

  g(d manager)
  {
    this.manager = manager;
  }

  public void a(k task)
  {
    this.manager.b(task);
  }

  public void a(com.igexin.a.a.b.e event)
  {
    this.manager.n.sendEmptyMessage(3);
  }

  public void a(Exception e)
  {
    a.b("SocketManager|write exception : " + e.toString());
    this.manager.b();
  }
}
