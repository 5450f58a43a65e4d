package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PARKING = "\"beginTime\":\"2026-12-12 08:30:00\",\"name\":\"中关村停车场\","
            + "\"address\":\"海淀区中关村大街1号\",\"priceNow\":\"6.00\",\"carId\":\"京A12345\",\"money\":\"12.00\","
            + "\"priceDay\":\"6.00\",\"priceNight\":\"2.00\"";
    private Application application;

    @Before
    public void noReceiptOpen() {
        application = RuntimeEnvironment.getApplication();
        CurrentReciptActivity.currentReciptActivity = null;
        ReciptActivity.reciptActivity = null;
    }

    /** The push SDK's broadcast of a payload. */
    private Intent push(int action, String payload) {
        Intent intent = new Intent("com.igexin.sdk.action.MESSAGE").setPackage(application.getPackageName());
        intent.putExtra("action", action);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        application.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(application).getNextStartedActivity();
    }

    private static String ended(String repaymentmoney) {
        return "{\"type\":\"2\"," + PARKING + ",\"endTime\":\"2026-12-12 10:30:00\",\"time\":\"02:00:00\","
                + "\"repaymentmoney\":" + repaymentmoney + "}";
    }

    @Test
    public void parkingStartedOpensTheRunningReceiptAndClosesTheFinishedOne() {
        ReciptActivity finished = Robolectric.buildActivity(ReciptActivity.class).setup().get();
        Intent intent = push(10001, "{\"type\":\"1\"," + PARKING + "}");
        assertTrue(finished.isFinishing());
        assertEquals(CurrentReciptActivity.class.getName(), intent.getComponent().getClassName());
        CurrentReciptActivity receipt = Robolectric.buildActivity(CurrentReciptActivity.class, intent).setup().get();
        assertEquals("京A12345", receipt.tv_carNum.getText().toString());
        assertEquals("08:30:00", receipt.tv_startTime.getText().toString());
        assertEquals("12.00", receipt.tv_fee.getText().toString());
    }

    @Test
    public void parkingEndedOpensTheFinishedReceiptWithTheDebtOnlyWhereSomethingIsOwed() {
        CurrentReciptActivity running = Robolectric.buildActivity(CurrentReciptActivity.class).setup().get();
        Intent owing = push(10001, ended("\"12.00\""));
        assertTrue(running.isFinishing());
        assertEquals(ReciptActivity.class.getName(), owing.getComponent().getClassName());
        ActivityController<ReciptActivity> controller = Robolectric.buildActivity(ReciptActivity.class, owing).setup();
        ReciptActivity receipt = controller.get();
        assertEquals("10:30:00", receipt.tv_endtime.getText().toString());
        assertEquals("02:00:00", receipt.tv_parkinglong.getText().toString());
        assertEquals(View.VISIBLE, receipt.linear_repayment.getVisibility());
        assertEquals("12.00", receipt.tv_credit.getText().toString());
        receipt.pay(null);
        Intent pay = shadowOf(receipt).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("12.00", pay.getStringExtra("fee"));
        controller.destroy();

        Intent paid = push(10001, ended("null"));
        ReciptActivity receiptPaid = Robolectric.buildActivity(ReciptActivity.class, paid).setup().get();
        assertEquals(View.GONE, receiptPaid.linear_repayment.getVisibility());
    }

    @Test
    public void aPushOfAnotherActionOpensNothing() {
        assertNull(push(10002, "{\"type\":\"1\"," + PARKING + "}"));
    }
}
