package com.igexin.a.a.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push SDK's socket manager d, held in src, through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    private final d manager = d.a();
    private final com.igexin.a.a.b.c pool = com.igexin.a.a.b.c.c();

    @Before
    public void noTasksPending() {
        manager.n.removeCallbacksAndMessages(null);
        manager.k();
    }

    private static k task(long timeoutSeconds) {
        k task = new k();
        task.y = timeoutSeconds;
        task.D = new com.igexin.a.a.b.b();
        task.c = "heartbeat";
        return task;
    }

    @Test
    public void aTimedTaskIsKeptAndSetsTheAlarmWhileAnUntimedOneIsFinishedAtOnce() {
        g writer = new g(manager);
        k untimed = task(0);
        writer.a(untimed);
        assertTrue(untimed.finished);
        assertFalse(manager.d.contains(untimed));

        long before = System.currentTimeMillis();
        k timed = task(30);
        writer.a(timed);
        assertFalse(timed.finished);
        assertTrue(manager.d.contains(timed));
        long delay = pool.alarm - timed.startTime;
        assertEquals(30000 + com.igexin.a.a.d.e.v, delay);
        assertTrue(timed.startTime >= before);
    }

    @Test
    public void theAlarmFinishesTheHeadTaskOrTimesOneOutAndAsksForADisconnect() {
        g writer = new g(manager);
        k head = task(30);
        k later = task(60);
        writer.a(later);
        writer.a(head);
        manager.a("alarm");
        assertTrue(head.finished);
        assertFalse(manager.d.contains(head));
        assertTrue(pool.tasks.contains(head));
        assertFalse(later.finished);
        assertTrue(pool.alarm > 0);

        later.startTime -= 61000;
        manager.a("alarm");
        assertTrue(later.finished);
        assertTrue(manager.d.isEmpty());
        assertEquals(0, pool.alarm);
        assertTrue(manager.n.hasMessages(4));
    }

    @Test
    public void aHandedOverSocketGetsAReaderAndAWriterThatMessageFourCloses() throws Exception {
        try (ServerSocket listener = new ServerSocket(0)) {
            manager.c();
            shadowOf(Looper.getMainLooper()).idle();
            c connect = manager.j;
            assertNotNull(connect);
            assertTrue(pool.tasks.contains(connect));

            Socket socket = new Socket("localhost", listener.getLocalPort());
            Message.obtain(manager.n, 2, socket).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            j reader = manager.h;
            l writer = manager.i;
            assertTrue(pool.tasks.contains(reader));
            assertTrue(pool.tasks.contains(writer));
            assertTrue(writer.callback instanceof g);
            assertTrue(manager.j());

            manager.b();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(socket.isClosed());
            assertTrue(connect.e && reader.e && writer.e);
        }
    }
}
