package com.igexin.a.a.b.a.a;

import com.igexin.a.a.c.a;

/**
 * Writer callbacks: finished tasks are registered as timers, idle events trigger an idle check,
 * and errors lead to disconnect.
 */
class g
implements com.igexin.a.a.b.a.a.a.c
{
  final d a_4;

  g(d manager)
  {
    this.a_4 = manager;
  }

  public void a(k task)
  {
    d.access$3200(this.a_4, task);
  }

  public void a(com.igexin.a.a.b.e event)
  {
    this.a_4.n.sendEmptyMessage(3);
  }

  public void a(Exception e)
  {
    a.b("SocketManager|write exception : " + e.toString());
    this.a_4.b();
  }
}
