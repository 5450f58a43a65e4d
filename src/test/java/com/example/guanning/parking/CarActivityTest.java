/*
 * Drives the car screen against the server. It covers listing, rejection of new plates both
 * locally and by the server, the three-car limit, deletion through CarAdapter, and adding a car
 * after the initial load failed.
 */
package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import parkingserver.ParkingServer;

public class CarActivityTest extends ServerTestCase {

    /**
     * The car list loads over the network, so this helper returns only once the screen has its
     * adapter.
     */
    private static CarActivity open() {
        CarActivity activity = Robolectric.buildActivity(CarActivity.class).setup().get();
        await(() -> activity.adapter != null);
        return activity;
    }

    /**
     * Opens the add dialog, types the plate, and presses the dialog's own add control. It returns
     * the dialog so callers can check whether it closed.
     */
    private static AlertDialog add(CarActivity activity, String plate) {
        activity.btn_addCar.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText(plate);
        dialog.findViewById(R.id.btn_addCar).performClick();
        return dialog;
    }

    @Test
    public void listsTheCarsAndAddsUpToThree() {
        logIn(ParkingServer.SEED_USER);
        CarActivity activity = open();
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals(View.GONE, activity.tv_car.getVisibility());

        // 123 fails the plate format check, so a toast answers and the dialog stays open for
        // correction.
        AlertDialog dialog = add(activity, "123");
        assertEquals("请输入正确的车牌", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A well-formed plate that is already bound is refused by the server; the dialog still
        // closes and the server's message is shown.
        AlertDialog refused = add(activity, "京A12345");
        await(() -> !refused.isShowing());
        assertEquals("该车辆已绑定", ShadowToast.getTextOfLatestToast());

        add(activity, "京C11111");
        await(() -> activity.cars.size() == 3);
        assertEquals(3, activity.listView.getAdapter().getCount());
        // The seed account starts with two cars, so this third one reaches the limit and the add
        // button disappears.
        assertEquals(View.GONE, activity.btn_addCar.getVisibility());
    }

    @Test
    public void deletingBringsBackTheAddButtonAndAtLastTheHint() throws Exception {
        newAccount("13900000003", "京C11111", "京D22222", "京E33333");
        CarActivity activity = open();
        assertEquals(View.GONE, activity.btn_addCar.getVisibility());

        View row = activity.adapter.getView(0, null, activity.listView);
        row.findViewById(R.id.item_delete).performClick();
        await(() -> activity.cars.size() == 2);
        assertEquals(View.VISIBLE, activity.btn_addCar.getVisibility());
        assertEquals(View.GONE, activity.tv_car.getVisibility());

        // This row still holds the car just deleted, so the server replies that it does not exist.
        // CarAdapter then shows that message instead of removing anything.
        row.findViewById(R.id.item_delete).performClick();
        await(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));

        while (!activity.cars.isEmpty()) {
            // Copied into a local so the lambda below captures a fixed count.
            int left = activity.cars.size();
            activity.adapter.getView(0, null, activity.listView).findViewById(R.id.item_delete).performClick();
            await(() -> activity.cars.size() < left);
        }
        assertEquals(0, activity.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.tv_car.getVisibility());
    }

    @Test
    public void aCarAddedAfterTheListFailedToLoadIsListed() throws Exception {
        logIn(ParkingServer.SEED_USER);
        // The server is down while the screen opens, so its first list load fails. It is restarted
        // on the same port before the car is added, and the new plate must still be listed.
        server.stop();
        CarActivity activity = open();
        server = ParkingServer.start(PORT);
        add(activity, "京C11111");
        await(() -> activity.listView.getAdapter().getCount() == 1);
    }
}
