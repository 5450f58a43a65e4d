/*
 * Main-looper handler that runs d's connection work by message code: 0 reconnects a closed socket,
 * 1 re-arms g(), 2 installs the Socket in obj, 3 drops an idle connection, 4 tears down, and 5
 * reconnects if idle.
 */
package com.igexin.a.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.a.a.c.a;

import java.net.Socket;

class i extends Handler
{
  final d manager;

  public i(d manager)
  {
    super(Looper.getMainLooper());
    this.manager = manager;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 3:
      // socket idle管理
      if (this.manager.i())
        this.manager.g();
      return;
    case 0:
      // 检测socket是否打开
      if (!this.manager.j())
      {
        // socket关闭重新连接
        this.manager.e();
        return;
      }
      return;
    case 4:
      this.manager.k();
      // With no connection objects, e.a().e(false) runs instead; otherwise an idle connection is
      // dropped and a busy one is closed in place.
      if ((this.manager.j == null) && (this.manager.i == null) && (this.manager.h == null))
      {
        com.igexin.push.core.a.e.a().e(false);
        return;
      }
      // socket闲置时处理断开连接
      if (this.manager.i())
      {
        this.manager.g();
        return;
      }
      // 关闭所有连接
      this.manager.f();
      return;
    case 5:
      if (this.manager.i())
      {
        a.b("SocketManager|tcp is already close, auto reconnect immediately ########");
        com.igexin.push.core.a.e.a().e(((Boolean)message.obj).booleanValue());
        return;
      }
      a.b("SocketManager|auto reconnect will run after tcp close ########");
      return;
    case 1:
      this.manager.k = false;
      return;
    // Case 2 has no return and falls through to the setup below; obj must be a Socket or the cast
    // throws.
    case 2:
    }
    // 对socket进行初始化
    this.manager.a((Socket)message.obj);
  }
}
