package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import parkingserver.ParkingServer;

public class MyPageTest extends ServerTestCase {

    @Test
    public void myPageShowsTheNumberAndOpensTheWalletAndThePcBillPage() {
        logIn(ParkingServer.SEED_USER);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(ParkingServer.SEED_USER, account.tv_phone.getText().toString());
        click(account, "我的钱包");
        assertEquals(WalletActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        click(account, "PC端查看账单");
        Intent seek = shadowOf(account).getNextStartedActivity();
        assertEquals(SeekReciptActivity.class.getName(), seek.getComponent().getClassName());
        Robolectric.buildActivity(SeekReciptActivity.class, seek).setup();
    }

    @Test
    public void navigateListsTheParkingLots() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, "找车位");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> map.listView.getAdapter() != null);
        ListAdapter lots = map.listView.getAdapter();
        assertEquals(3, lots.getCount());
        assertTrue(lots.getItem(0).toString().startsWith("中关村停车场\n海淀区中关村大街1号\n空闲车位 57/200"));
    }
}
