/*
 * Shows the detail of one parking bill from string extras put into the launching Intent, and lets
 * the user go on to pay any outstanding credit. onCreate records this instance in a static field,
 * closes any open CurrentReciptActivity, and then calls initViews, which binds the views and fills
 * them from the extras. The static reference is cleared again in onDestroy. pay forwards the
 * credit amount to PayActivity as its fee.
 */
package com.example.guanning.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 停车流水单（详）
 *
 */
public class ReciptActivity extends BaseActivity {
    public LinearLayout linear_repayment;//还款
    public TextView tv_carnum;//车牌号
    public TextView tv_fee;//停车费
    public TextView tv_starttime;//开始时间
    public TextView tv_endtime;//结束时间
    public TextView tv_parkinglong;//停车时长
    public TextView tv_parkinglot_name;//停车场名称
    public TextView tv_parkinglot_location;//停车场地址
    public TextView tv_standard;//收费标准
    public TextView tv_credit;//授信还款

    public TextView tv_day_fee;//白天收费
    public TextView tv_night_fee;//夜晚收费

    public Bundle bundle;
    /**
     * Set in onCreate and reset to null in onDestroy, so other screens can reach this activity, or
     * see that none is open, while it lives.
     */
    public static Activity reciptActivity;//记录当前activity

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_recipt);

        reciptActivity = this;

        //结束当前账单页
        if (CurrentReciptActivity.currentReciptActivity != null) {
            CurrentReciptActivity.currentReciptActivity.finish();
            CurrentReciptActivity.currentReciptActivity = null;
        }

        // May be null when the Intent has no extras; initViews then leaves every view as the
        // layout defines it.
        bundle = getIntent().getExtras();

        initViews();
    }

    private void initViews() {
        linear_repayment = (LinearLayout) findViewById(R.id.linear_repayment);
        tv_carnum = (TextView) findViewById(R.id.tv_carnum);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_parkinglong = (TextView) findViewById(R.id.tv_parkinglong);
        tv_parkinglot_name = (TextView) findViewById(R.id.tv_parkinglot_name);
        tv_parkinglot_location = (TextView) findViewById(R.id.tv_parkinglot_location);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_day_fee = (TextView) findViewById(R.id.tv_day_fee);
        tv_night_fee = (TextView) findViewById(R.id.tv_night_fee);

        if (bundle != null) {
            tv_carnum.setText(bundle.getString("carnum"));
            tv_fee.setText(bundle.getString("parkingFee"));
            // The time extras must contain a space; split keeps only the second space-separated
            // token, e.g. a value like "day 08:30" shows "08:30".
            tv_starttime.setText(bundle.getString("parkingStartTime").split(" ")[1]);
            tv_endtime.setText(bundle.getString("parkingEndTime").split(" ")[1]);
            tv_parkinglong.setText(bundle.getString("parlingLong"));
            tv_parkinglot_name.setText(bundle.getString("parkingLotName"));
            tv_parkinglot_location.setText(bundle.getString("parkingLotLocation"));
            tv_standard.setText(bundle.getString("parkingfeeStandard"));
            tv_day_fee.setText(bundle.getString("priceDay"));
            tv_night_fee.setText(bundle.getString("priceNight"));

            // The credit extra is compared with the literal text "null", not with a null
            // reference; that text hides the repayment row, and any other value shows the row with
            // the amount.
            if ("null".equals(bundle.getString("credit"))) {
                linear_repayment.setVisibility(View.GONE);
            } else {
                tv_credit.setText(bundle.getString("credit"));
                linear_repayment.setVisibility(View.VISIBLE);
            }
        }
    }

    //支付授信账单
    public void pay(View v) {
        // Passes the same credit string shown in tv_credit under the key "fee"; this reads the
        // Intent's bundle, so it relies on the screen having been opened with extras.
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bun = new Bundle();
        bun.putString("fee", bundle.getString("credit"));
        intent.putExtras(bun);
        startActivity(intent);
    }

    protected void onDestroy() {
        super.onDestroy();

        reciptActivity = null;
    }
}
