/*
 * Login entry screen. It keeps a static handle to its live instance so another screen can finish
 * it, and its button opens the phone-number screen.
 */
package com.example.guanning.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 登录引导页，由RegisterActivity在登录成功后关闭
 */
public class LoginActivity extends BaseActivity {
    public static Activity loginActivity;//记录当前activity

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Valid only between onCreate and onDestroy, which sets it back to null.
        loginActivity = this;
    }

    /**
     * 手机号登录
     */
    public void register(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        loginActivity = null;
    }
}
