/*
 * “我的” screen: it shows the user id saved in the userInfo preferences as the phone number, and its
 * two handlers open the wallet screen and the bill screen.
 */
package com.example.guanning.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * “我的”页面
 */
public class AccountActivity extends BaseActivity {
    public TextView tv_phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Falls back to an empty string when no user id has been saved, so the field shows blank
        // rather than failing.
        tv_phone.setText(getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", ""));
    }

    /**
     * 零钱页
     */
    public void wallet(View view) {
        Intent intent = new Intent(this, WalletActivity.class);
        startActivity(intent);
    }

    /**
     * PC端查看账单
     */
    public void seekRecipt(View view) {
        Intent intent = new Intent(this, SeekReciptActivity.class);
        startActivity(intent);
    }
}
