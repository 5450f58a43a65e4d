/*
 * Tops up the wallet. The typed amount is only checked for being a number, then posted as trimmed
 * text with the stored user id to the recharge endpoint.
 */
package com.example.guanning.parking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.guanning.parking.Util.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 零钱充值
 */
public class PrePaidActivity extends BaseActivity {
    public EditText et_money;
    public AsyncHttpClient client = new AsyncHttpClient();
    public SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        et_money = (EditText) findViewById(R.id.et_money);
    }

    /**
     * 充值
     */
    public void prepaid(View view) {
        String money = et_money.getText().toString().trim();
        try {
            // The parsed value is thrown away. This call only rejects input such as an empty field
            // or 12a, which throw NumberFormatException.
            Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", sharedPreferences.getString("userId", ""));
        // Sends the trimmed string, so an entry of ' 50 ' goes out as 50.
        params.put("money", money);
        client.post(Constant.user_recharge, params, finishOnSuccess("充值成功"));
    }
}
