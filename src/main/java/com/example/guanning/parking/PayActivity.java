/*
 * Pays off an outstanding debt. The amount arrives as the string extra fee and is shown unchanged.
 * On tap it is posted, with the stored user id, to the repayment endpoint.
 */
package com.example.guanning.parking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.guanning.parking.Util.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 欠款缴纳，金额由"fee"传入，从零钱中支付
 */
public class PayActivity extends BaseActivity {
    public TextView tv_fee;
    public String fee;
    public AsyncHttpClient client = new AsyncHttpClient();
    public SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Kept as the raw string, for example 12.00 from the orders screen, and sent exactly as
        // received; it is not parsed or checked here.
        fee = getIntent().getStringExtra("fee");
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setText(fee);
    }

    /**
     * 支付
     */
    public void pay(View view) {
        RequestParams params = new RequestParams();
        params.put("userId", sharedPreferences.getString("userId", ""));
        params.put("fee", fee);
        // The response handler comes from BaseActivity's finishOnSuccess, with 还款成功 as its
        // message.
        client.post(Constant.user_repayment, params, finishOnSuccess("还款成功"));
    }
}
