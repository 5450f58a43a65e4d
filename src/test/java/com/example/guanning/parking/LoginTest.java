/*
 * Walks through the SMS login. The login screen opens the phone screen, which rejects a malformed
 * number, then requests a code and starts a resend countdown. It rejects an empty or wrong code.
 * With the server's code, both screens close and the user id and login time are stored.
 */
package com.example.guanning.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestCase {

    @Test
    public void theSmsCodeLogsInAndClosesTheLoginScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "手机号登录");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // Five digits fail the eleven-digit phone pattern, so the toast asks for a valid number.
        register.et_phone.setText("12345");
        getVerify(register);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        register.et_phone.setText("13900000002");
        getVerify(register);
        await(() -> register.tv_wait.getVisibility() == View.VISIBLE);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, register.btn_getverify.getVisibility());
        assertTrue(register.tv_wait.getText().toString().endsWith("s后重发"));

        click(register, "登录");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        register.et_verify.setText("000000");
        click(register, "登录");
        await(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps each code it issued, keyed by phone number, so the test can type the
        // real one.
        register.et_verify.setText(server.codes.get("13900000002"));
        click(register, "登录");
        await(register::isFinishing);
        assertTrue(login.isFinishing());
        SharedPreferences preferences = register.sharedPreferences;
        assertEquals("13900000002", preferences.getString("userId", ""));
        // loginTime must be current for HomeActivity's login gate to accept it.
        assertTrue(System.currentTimeMillis() - preferences.getLong("loginTime", 0) < 60000);
    }

    @Test
    public void theCodeButtonComesBackAfterTheSixtySecondCountdown() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.et_phone.setText("13900000002");
        getVerify(register);
        await(() -> register.tv_wait.getVisibility() == View.VISIBLE);
        // At 59 s the countdown still hides the code button. Two more seconds, 61 in all, must
        // bring it back and hide the wait text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, register.btn_getverify.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, register.btn_getverify.getVisibility());
        assertEquals(View.GONE, register.tv_wait.getVisibility());
    }

    private static void getVerify(RegisterActivity register) {
        // Runs the main looper's queued work, so the click's effects, such as the toast, are in
        // place before the asserts.
        register.btn_getverify.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
