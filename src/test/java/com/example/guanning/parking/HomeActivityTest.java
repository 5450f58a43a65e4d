/*
 * Tests the home screen against the server. It covers the parked panel with its running timer, and
 * timer replacement on resume. It also covers the not-parked panel, which lists plates and
 * refreshes on resume, and the fallback when the server is down. Finally it checks the login gate
 * in front of four feature screens.
 */
package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.guanning.parking.Util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import parkingserver.ParkingServer;

public class HomeActivityTest extends ServerTestCase {

    /** Starts the manifest's launcher, as the host does. */
    private ActivityController<HomeActivity> launch() {
        // Fails early if the manifest's launcher is not HomeActivity, then builds the screen from
        // that real launch intent.
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    }

    @Test
    public void parkedShowsTheCarTheStartTimeAndACountingTimer() {
        logIn(ParkingServer.SEED_USER);
        HomeActivity home = launch().get();
        await(() -> home.layout_parking_after.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.layout_parking_before.getVisibility());
        assertEquals("京A12345", home.tv_carId.getText().toString());
        // Eight characters, the length of a time such as 09:30:00.
        assertEquals(8, home.tv_startTime.getText().length());
        await(() -> home.tv_parkingTime.getText().toString().startsWith("01:30:0"));
        String shown = home.tv_parkingTime.getText().toString();
        await(() -> !shown.equals(home.tv_parkingTime.getText().toString()));
    }

    @Test
    public void aResumeWhileParkedCancelsTheOldTimerAndKeepsOneSecondPerSecond() {
        logIn(ParkingServer.SEED_USER);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        await(() -> home.timer != null);
        // Keeps the first timer so the test can later prove the resume cancelled it.
        Timer first = home.timer;
        controller.pause().resume();
        await(() -> home.timer != first);
        // A cancelled java.util.Timer throws IllegalStateException on schedule. So this passes
        // only if the old timer was cancelled, not merely replaced.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        long start = seconds(home);
        idleFor(3000);
        // With one timer the count rises by about 3 in 3 s; two live timers would push it near 6,
        // so at most 4 allows one tick of slack. Starting at 5400, the reading must stay at or
        // below 5404.
        assertTrue(seconds(home) - start <= 4);
    }

    /**
     * Turns HH:MM:SS into seconds: 01:30:05 gives 3600 + 1800 + 5 = 5405.
     */
    private static long seconds(HomeActivity home) {
        String[] shown = home.tv_parkingTime.getText().toString().split(":");
        return Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
    }

    @Test
    public void notParkedShowsTheAccountsPlatesAndDropsADeletedOneOnResume() throws Exception {
        newAccount("13900000001", "京C11111", "京D22222");
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        // Plate slots fill from index 0, so with two cars the third slot stays hidden.
        await(() -> home.layout_carId[1].getVisibility() == View.VISIBLE);
        assertEquals("京C11111", home.tv_carIdArray[0].getText().toString());
        assertEquals("京D22222", home.tv_carIdArray[1].getText().toString());
        assertEquals(View.GONE, home.layout_carId[2].getVisibility());
        assertEquals(View.GONE, home.layout_parking_after.getVisibility());

        // Deletes the second car directly on the server, so only a refresh on resume can make the
        // screen notice.
        post("car/deletecar", "userId=13900000001&id=" + home.cars.get(1).id);
        controller.pause().resume();
        await(() -> home.layout_carId[1].getVisibility() == View.GONE);
        assertEquals("京C11111", home.tv_carIdArray[0].getText().toString());
    }

    @Test
    public void serverDownShowsTheNotParkedPanel() {
        logIn(ParkingServer.SEED_USER);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        await(() -> home.layout_parking_after.getVisibility() == View.VISIBLE);
        server.stop();
        // With the server stopped, the refresh on resume falls back to the not-parked panel.
        controller.pause().resume();
        await(() -> home.layout_parking_before.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.layout_parking_after.getVisibility());
    }

    @Test
    public void theGateOpensLoginUntilALoginWithinTheValidTime() {
        HomeActivity home = launch().get();
        String[] controls = {"车辆", "钱包", "订单", "我的"};
        Class<?>[] screens = {CarActivity.class, WalletActivity.class, DealActivity.class, AccountActivity.class};
        for (int k = 0; k < controls.length; k++) {
            // For each control, three cases: with no login it opens LoginActivity, and with a
            // login older than the valid time it does too. A fresh login opens the control's own
            // screen.
            home.sharedPreferences.edit().clear().commit();
            assertEquals(LoginActivity.class.getName(), next(home, controls[k]));
            logIn(ParkingServer.SEED_USER);
            // One minute past the limit keeps clear of the strict greater-than boundary in
            // Util.isOverTime.
            long tooOld = System.currentTimeMillis() - Util.LOGIN_VALID_TIME - 60000;
            home.sharedPreferences.edit().putLong("loginTime", tooOld).commit();
            assertEquals(LoginActivity.class.getName(), next(home, controls[k]));
            logIn(ParkingServer.SEED_USER);
            assertEquals(screens[k].getName(), next(home, controls[k]));
        }
        // Checked while logged in; 找车位 only has to start some screen.
        assertNotEquals(null, next(home, "找车位"));
    }

    /**
     * Clicks the control and returns the class name of the screen it started.
     */
    private static String next(HomeActivity home, String control) {
        click(home, control);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
