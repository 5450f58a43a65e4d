package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import parkingserver.ParkingServer;

public class WalletTest extends ServerTestCase {

    private static WalletActivity wallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        await(() -> wallet.tv_money.length() > 0);
        return wallet;
    }

    private static DetailedActivity bills() {
        DetailedActivity bills = Robolectric.buildActivity(DetailedActivity.class).setup().get();
        await(() -> bills.adapter != null);
        return bills;
    }

    @Test
    public void theWalletShowsPocketAndCreditAndWithTheServerDownWhatItCachedForThatUser() throws Exception {
        newAccount("13900000007");
        wallet();
        logIn(ParkingServer.SEED_USER);
        WalletActivity wallet = wallet();
        assertEquals("86.00", wallet.tv_money.getText().toString());
        assertEquals("12.00", wallet.tv_credit.getText().toString());
        server.stop();
        WalletActivity offline = wallet();
        assertEquals("86.00", offline.tv_money.getText().toString());
        assertEquals("12.00", offline.tv_credit.getText().toString());
        logIn("13900000007");
        assertNotEquals("86.00", wallet().tv_money.getText().toString());
    }

    @Test
    public void anAccountWithoutMoneySeesZeros() throws Exception {
        newAccount("13900000004");
        WalletActivity wallet = wallet();
        assertEquals("00.00", wallet.tv_money.getText().toString());
        assertEquals("00.00", wallet.tv_credit.getText().toString());
    }

    @Test
    public void theBillsAreListedAndWithTheServerDownReadFromTheCache() {
        logIn(ParkingServer.SEED_USER);
        DetailedActivity bills = bills();
        assertEquals(3, bills.listView.getAdapter().getCount());
        View row = bills.adapter.getView(0, null, bills.listView);
        assertEquals("停车缴费", ((TextView) row.findViewById(R.id.item_detail)).getText().toString());
        assertEquals("-8.00", ((TextView) row.findViewById(R.id.item_count)).getText().toString());
        server.stop();
        assertEquals(3, bills().listView.getAdapter().getCount());
    }

    @Test
    public void anAccountWithoutBillsSeesTheNoBillsText() throws Exception {
        newAccount("13900000005");
        DetailedActivity bills = Robolectric.buildActivity(DetailedActivity.class).setup().get();
        await(() -> bills.tv_detail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bills.listView.getVisibility());
    }

    @Test
    public void aTopUpShowsInTheWalletWhenItResumes() {
        logIn(ParkingServer.SEED_USER);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        click(wallet, "充值");
        PrePaidActivity prepaid = Robolectric.buildActivity(PrePaidActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        click(prepaid, "确认充值");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        prepaid.et_money.setText("50");
        click(prepaid, "确认充值");
        await(prepaid::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        await(() -> "136.00".equals(wallet.tv_money.getText().toString()));
    }

    @Test
    public void payingADebtTakesItFromThePocketUnlessThePocketIsTooSmall() {
        logIn(ParkingServer.SEED_USER);
        PayActivity tooMuch = pay("1000");
        assertEquals("1000", tooMuch.tv_fee.getText().toString());
        click(tooMuch, "从零钱支付");
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tooMuch.isFinishing());

        PayActivity debt = pay("12.00");
        click(debt, "从零钱支付");
        await(debt::isFinishing);
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("74.00", wallet().tv_money.getText().toString());
    }

    private static PayActivity pay(String fee) {
        Intent intent = new Intent().putExtra("fee", fee);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }
}
