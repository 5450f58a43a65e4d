/*
 * Checks back navigation. Each listed screen must finish when its 返回 control is clicked. The home
 * screen must not close on the first back key press but ask for a second one.
 */
package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import parkingserver.ParkingServer;

public class BackTest extends ServerTestCase {

    @Test
    public void everyScreensBackControlClosesIt() {
        // Logs in first so that screens needing a user id can set up with the seed account.
        logIn(ParkingServer.SEED_USER);
        for (Class<? extends BaseActivity> screen : List.of(LoginActivity.class, RegisterActivity.class,
                AccountActivity.class, MapActivity.class, SeekReciptActivity.class, CarActivity.class,
                WalletActivity.class, PrePaidActivity.class, DetailedActivity.class, PayActivity.class,
                DealActivity.class, CurrentReciptActivity.class, ReciptActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            click(activity, "返回");
            // The class name is the failure message, so a failing run names the screen that stayed
            // open.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void theFirstBackOnHomeOnlyAsksForASecond() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // For this first press onKeyDown returns false, the prompt toast appears, and the screen
        // keeps running.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
