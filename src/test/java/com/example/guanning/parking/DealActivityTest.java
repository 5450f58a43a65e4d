/*
 * Exercises the orders screen. It covers the current-parking tab with its live timer and receipt,
 * and the history tab with its debt line and repay button. It also covers an account that is not
 * parked, and history shown with the server down after an earlier online load.
 */
package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import parkingserver.ParkingServer;

public class DealActivityTest extends ServerTestCase {

    private static DealActivity open() {
        return Robolectric.buildActivity(DealActivity.class).setup().get();
    }

    @Test
    public void theCurrentTabShowsTheRunningRecordAndOpensItsReceipt() {
        logIn(ParkingServer.SEED_USER);
        // Kept as a controller so the screen can be destroyed later in the test.
        ActivityController<DealActivity> dealScreen = Robolectric.buildActivity(DealActivity.class).setup();
        DealActivity deal = dealScreen.get();
        await(() -> deal.current_deal.getVisibility() == View.VISIBLE);
        assertEquals("京A12345", deal.carnum.getText().toString());
        assertEquals("中关村停车场", deal.parkinglot_name.getText().toString());
        // For the seed user's current stay the duration reads 01:30:0x. The next wait checks that
        // the text then changes, which shows the timer is ticking.
        await(() -> deal.parking_long.getText().toString().startsWith("01:30:0"));
        String shown = deal.parking_long.getText().toString();
        await(() -> !shown.equals(deal.parking_long.getText().toString()));

        deal.current_deal.performClick();
        // Tapping the current record must start CurrentReciptActivity. That intent then builds the
        // receipt screen, which shows the plate, the lot location and the day fee.
        Intent intent = shadowOf(deal).getNextStartedActivity();
        assertEquals(CurrentReciptActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CurrentReciptActivity> receiptScreen = Robolectric.buildActivity(CurrentReciptActivity.class, intent).setup();
        CurrentReciptActivity receipt = receiptScreen.get();
        assertEquals("京A12345", receipt.tv_carNum.getText().toString());
        assertEquals("海淀区中关村大街1号", receipt.tv_parkinglot_location.getText().toString());
        assertEquals("6.00", receipt.tv_day_fee.getText().toString());

        // Once both screens are destroyed, their timers must stop. A 200 ms idle lets queued
        // updates drain, then 1.5 s more must leave both duration texts unchanged.
        receiptScreen.destroy();
        dealScreen.destroy();
        idleFor(200);
        String dealTime = deal.parking_long.getText().toString();
        String receiptTime = receipt.tv_parkingTime.getText().toString();
        idleFor(1500);
        assertEquals(dealTime, deal.parking_long.getText().toString());
        assertEquals(receiptTime, receipt.tv_parkingTime.getText().toString());
    }

    @Test
    public void theHistoryTabListsTheRecordsAndTheDebtOpensPayment() {
        logIn(ParkingServer.SEED_USER);
        DealActivity deal = open();
        // Waits for the repay button, which the seed account's outstanding debt makes visible.
        await(() -> deal.btn_repayment.getVisibility() == View.VISIBLE);
        deal.history_text.performClick();
        assertEquals(View.VISIBLE, deal.history_deal.getVisibility());
        assertEquals(View.GONE, deal.current_deal.getVisibility());
        assertEquals(2, deal.listview.getAdapter().getCount());
        // Row 0 is the newer record, the one owing 12.00. Row 1 has no debt, so DealAdapter hides
        // its debt line.
        View newest = deal.adapter.getView(0, null, deal.listview);
        assertEquals("五道口停车场", ((TextView) newest.findViewById(R.id.item_lotname)).getText().toString());
        assertEquals("欠款：12.00元", ((TextView) newest.findViewById(R.id.item_repayment)).getText().toString());
        View older = deal.adapter.getView(1, null, deal.listview);
        assertEquals(View.GONE, older.findViewById(R.id.item_repayment).getVisibility());

        deal.btn_repayment.performClick();
        Intent pay = shadowOf(deal).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The debt is passed as the string extra fee, the same key that PayActivity reads and
        // shows.
        assertEquals("12.00", pay.getStringExtra("fee"));
    }

    @Test
    public void notParkedShowsTheNothingParkedText() throws Exception {
        // A fresh account with one car and no parking stay, so both tabs have nothing to list and
        // show their empty texts.
        newAccount("13900000006", "京C11111");
        DealActivity deal = open();
        await(() -> deal.tv_current.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, deal.current_deal.getVisibility());
        deal.history_text.performClick();
        await(() -> deal.adapter != null);
        assertEquals(View.VISIBLE, deal.tv_history.getVisibility());
    }

    @Test
    public void withTheServerDownTheHistoryIsReadBackFromSqlite() {
        logIn(ParkingServer.SEED_USER);
        DealActivity online = open();
        // The online instance must finish loading before the server stops. By the test's name, the
        // second instance reads that history back from SQLite.
        await(() -> online.adapter != null);
        server.stop();
        DealActivity offline = open();
        await(() -> offline.adapter != null);
        offline.history_text.performClick();
        assertEquals(View.VISIBLE, offline.history_deal.getVisibility());
        assertEquals(2, offline.listview.getAdapter().getCount());
        assertEquals("五道口停车场", offline.list.get(0).lotName.name);
        assertEquals("12.00", offline.list.get(0).repaymentmoney);
    }
}
