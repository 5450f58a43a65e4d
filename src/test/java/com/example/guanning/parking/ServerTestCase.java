package com.example.guanning.parking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parkingserver.ParkingServer;

/**
 * Runs the app against a freshly seeded parking server stand-in, started in-process on one port that
 * the "parking.server" setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    static final int PORT = freePort();

    static {
        System.setProperty("parking.server", "http://localhost:" + PORT + "/");
    }

    protected ParkingServer server;

    @Before
    public void startServer() throws IOException {
        server = ParkingServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves a fresh login of the account, as RegisterActivity does. */
    protected static void logIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putLong("loginTime", System.currentTimeMillis()).commit();
    }

    /** Makes an account on the server through its SMS login, adds its cars and logs in as it. */
    protected void newAccount(String mobile, String... plates) throws IOException {
        post("user/send", "mobile=" + mobile);
        post("user/register", "mobile=" + mobile + "&srand=" + server.codes.get(mobile));
        for (String plate : plates) {
            post("car/addcar", "userId=" + mobile + "&carId=" + URLEncoder.encode(plate, StandardCharsets.UTF_8));
        }
        logIn(mobile);
    }

    protected static void post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    /** Clicks the control that shows the text, as a user would. */
    protected static void click(Activity activity, String text) {
        View control = find(activity.getWindow().getDecorView(), text);
        assertTrue("no control " + text, control != null && control.performClick());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run what the app posts for the given time. */
    protected static void idleFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Lets the main looper run the server's replies until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
