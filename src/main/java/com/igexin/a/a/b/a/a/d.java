/*
 * Manages one socket connection and its timed tasks through the main-looper handler n: b(), c(),
 * d() and a(boolean) only post message codes, and i.handleMessage calls back into this class.
 * a(Socket) wraps the socket's streams in h and i and submits both with callbacks f(this) and
 * g(this). Timed tasks wait in d under timerLock until a(String) dispatches or expires them.
 * Teardown runs k() to finish all tasks, then f() closes or g() drops the connection.
 */
package com.igexin.a.a.b.a.a;

import android.os.Message;

import com.igexin.a.a.c.a;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton socket manager: holds the socket, a reader and a writer, and timer tasks sorted by
 * its comparator, with the alarm set from the head task.
 */
public final class d
{
  /**
   * Only a() calls the private constructor, so any d object is this instance.
   */
  private static d instance;
  public Lock lock = new ReentrantLock();
  public Condition b = this.lock.newCondition();
  private final Comparator<k> comparator = new h(this);
  /**
   * Pending tasks are queued under lock, and condition b is signalled on each add.
   */
  public ConcurrentLinkedQueue<k> taskQueue = new ConcurrentLinkedQueue<k>();
  i n;
  /**
   * Milliseconds to the next alarm, taken from the head task's y in b(k) and lowered to the
   * smallest delay seen in a(String).
   */
  private long alarmDelay;
  private com.igexin.a.a.b.d context;
  private Socket socket;
  /**
   * Built in e(); a(Socket) installs a socket only while j.g() is false.
   */
  c j;
  private com.igexin.a.a.b.b listener;
  j h;
  l i;
  /**
   * Set by g() so its teardown runs once; handler message 1 clears it.
   */
  boolean k;
  public List<k> d;
  private static final Object timerLock = new Object();

  // 私有构造器
  private d()
  {
    this.n = new i(this);
    this.d = new ArrayList<k>();
  }

  // 单例模式
  public static synchronized d a()
  {
    if (null == instance)
      instance = new d();
    return instance;
  }

  /**
   * Any exception, including one from a null j, is logged and b() posts teardown message 4.
   */
  void a(Socket socket)
  {
    try
    {
      if (!this.j.g())
      {
        this.socket = socket;
        this.context = new com.igexin.a.a.b.d();

        b(socket);

        c(socket);
      }
    }
    catch (Exception e)
    {
      a.b("2.8SocketManager|" + e.toString());
      b();
    }
  }

  /**
   * Tasks with y > 0 and a D join the sorted list; others get o() at once. The alarm is set only
   * when the list grows from empty to one task, e.g. y = 30 gives an alarm at now + 30000 ms +
   * e.v; later adds update alarmDelay but do not move the alarm.
   */
  void b(k task)
  {
    long now;
    if ((task.y > 0) && (task.D != null))
    {
      now = System.currentTimeMillis();
      task.b(now);
      synchronized (timerLock)
      {
        this.d.add(task);
        Collections.sort(this.d, this.comparator);
        this.alarmDelay = TimeUnit.SECONDS.toMillis(this.d.get(0).y);
        if ((this.alarmDelay > 0L) && (this.d.size() == 1))
        {
          a.b("SocketManager|add : " + task.toString() + " --- " + task.c.getClass().getSimpleName() + " set alarm delay = " + (this.alarmDelay + com.igexin.a.a.d.e.v));
          com.igexin.a.a.b.c.c().b(now + this.alarmDelay + com.igexin.a.a.d.e.v);
        }
      }
    }
    else
    {
      task.o();
    }
  }

  private void b(Socket socket) throws IOException
  {
    this.h = new j(new m(socket.getInputStream()), this.listener, this.context);
    this.h.a(new f(this));
    com.igexin.a.a.b.c.c().a(this.h, true);
  }

  /**
   * The output side mirrors b(Socket); its g(this) callback posts teardown on write errors.
   */
  private void c(Socket socket) throws IOException
  {
    this.i = new l(new n(socket.getOutputStream()), this.listener, this.context);
    this.i.a(new g(this));
    com.igexin.a.a.b.c.c().a(this.i, true);
  }

  final void e()
  {
    a.b("SocketManager | tcp is disconnect, wake up, reconnect tcp");
    this.j = new c(new e(this));
    com.igexin.a.a.b.c.c().a(this.j, true);
  }

  /**
   * Closes j, i, h, their inner objects and the socket in place, swallowing each error, but leaves
   * every field set.
   */
  final void f()
  {
    // 如果已连接，关闭所有连接
    if (null != this.j)
      this.j.h();
    if (null != this.i)
    {
      this.i.h();
      if (null != this.i.j)
      {
        try
        {
          this.i.j.a();
        }
        catch (Exception ignored)
        {
        }
      }
    }
    if (null != this.h)
    {
      this.h.h();
      if (null != this.h.i)
      {
        try
        {
          this.h.i.a();
        }
        catch (Exception ignored)
        {
        }
      }
    }
    if (this.socket != null)
      try
      {
        if (!this.socket.isClosed())
          this.socket.close();
      }
      catch (Exception ignored)
      {
      }
  }

  // 切断连接
  final void g()
  {
    // Drops references via h() before calling e.a().b(false); nothing is closed here.
    if (!this.k)
    {
      this.k = true;
      h();
      com.igexin.push.core.a.e.a().b(false);
    }
  }

  private void h()
  {
    if (this.i != null)
    {
      this.i.j = null;
      this.i = null;
    }
    if (this.h != null)
    {
      this.h.i = null;
      this.h = null;
    }
    this.j = null;
    this.socket = null;
    this.context = null;
  }

  // 判断是否idle
  final boolean i()
  {
    // Each of j, h and i is idle when null or when its e flag is set, so with nothing connected
    // this returns true.
    return ((null == this.j) || (this.j.e)) && ((null == this.h) || (this.h.e)) && ((null == this.i) || (this.i.e));
  }

  // 判断socket是否连接
  final boolean j()
  {
    return (this.socket != null) && (!this.socket.isClosed());
  }

  /**
   * Cancels the alarm and finishes every timed and pending task. It works on the singleton instance,
   * not on this.
   */
  final void k()
  {
    com.igexin.a.a.b.c.c().f();
    a.b("SocketManager|cancel alrm +++");
    synchronized (timerLock)
    {
      // Timed tasks get the same o() call that b(k) gives tasks it will not time.
      if (!this.d.isEmpty())
      {
        Iterator<k> timerIterator = this.d.iterator();
        while (timerIterator.hasNext())
          timerIterator.next().o();
        this.d.clear();
      }
    }
    // Held like a(k), so no task is offered between finishing the pending ones and the clear.
    instance.lock.lock();
    try
    {
      if (!instance.taskQueue.isEmpty())
      {
        Iterator<k> pendingIterator = instance.taskQueue.iterator();
        while (pendingIterator.hasNext())
          pendingIterator.next().o();
        instance.taskQueue.clear();
      }
    }
    finally
    {
      instance.lock.unlock();
    }
  }

  /**
   * Errors are only logged, so the caller never sees a failed offer.
   */
  public void a(k task)
  {
    try
    {
      this.lock.lock();
      this.taskQueue.offer(task);
      this.b.signalAll();
    }
    catch (Exception e)
    {
      a.b("SocketManager|add socket task : " + e.toString());
    }
    finally
    {
      try
      {
        this.lock.unlock();
      }
      catch (Exception ignored)
      {
      }
    }
  }

  /**
   * The listener goes to h.j but to i.i, as the two types name the field differently.
   */
  public void a(com.igexin.a.a.b.b listener)
  {
    this.listener = listener;
    if (null != this.h)
      this.h.j = listener;
    if (null != this.i)
      this.i.i = listener;
  }

  /**
   * The first task whose D.a(now, task) is true is finished, reported and removed, and d() posts
   * teardown; otherwise the head task is dispatched via c.c().a and the alarm may be reset. E.g.
   * delays 5000 and 12000 with alarmDelay at 30000 leave it at 5000, so the alarm lands at now +
   * 5000 + e.v.
   */
  public void a(String className)
  {
    long now = System.currentTimeMillis();
    synchronized (timerLock)
    {
      boolean timedOut = false;
      a.b("2.8SocketManager|class : " + className + " arrive---");
      Iterator<k> iterator = this.d.iterator();
      while (iterator.hasNext())
      {
        k timerTask = iterator.next();
        if (timerTask.D.a(now, timerTask))
        {
          timerTask.o();
          timerTask.D.a(timerTask);
          timedOut = true;
          iterator.remove();
          break;
        }
        long delay = timerTask.D.b(now, timerTask);
        // Keeps alarmDelay as the minimum delay seen; a negative one is always replaced.
        if ((this.alarmDelay >= 0L) && (this.alarmDelay <= delay))
          continue;
        this.alarmDelay = delay;
      }
      com.igexin.a.a.b.c.c().f();
      if (timedOut)
      {
        a.b("2.8SocketManager|remove timer task, time out");
        d();
      }
      else
      {
        if (this.d.size() > 0)
        {
          k task = this.d.get(0);
          task.o();
          com.igexin.a.a.b.c.c().a(task);
          this.d.remove(task);
          a.b("2.8SocketManager|remove : " + task.toString() + " -- " + task.c.getClass().getSimpleName());
        }
        int size = this.d.size();
        a.b("2.8SocketManagerremove timer task, timerTask size = " + size);
        if ((size > 0) && (this.alarmDelay > 0L))
        {
          a.b("SocketManager|time task list not empty, set alarm delay = " + this.alarmDelay);
          com.igexin.a.a.b.c.c().b(now + this.alarmDelay + com.igexin.a.a.d.e.v);
        }
      }
    }
  }

  /**
   * The handler reconnects at once only if i() reports idle; otherwise it only logs.
   */
  public synchronized void a(boolean autoReconnect)
  {
    Message message = Message.obtain();
    message.obj = Boolean.valueOf(autoReconnect);
    message.what = 5;
    this.n.sendMessage(message);
  }

  public synchronized void b()
  {
    this.n.sendEmptyMessage(4);
  }

  public void c()
  {
    this.n.sendEmptyMessage(0);
  }

  public synchronized void d()
  {
    a.b("SocketManager|alarm timeout, disconnect tcp #########");
    this.n.sendEmptyMessage(4);
  }
}
