/*
 * Shows the current parking bill taken from the launching Intent's extras, with a parking-time
 * clock that keeps running. onCreate stores this instance in a static field and finishes any open
 * ReciptActivity. initViews then fills the labels from the bundle and, only when a bundle exists,
 * starts the timer loop. That loop posts counttime to the main thread about once per second, and
 * counttime prints recLen as hh:mm:ss and adds one. onDestroy clears the static field and stops
 * the loop.
 */
package com.example.guanning.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.example.guanning.parking.Util.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 当前账单信息页面，计时器功能
 *
 */

public class CurrentReciptActivity extends BaseActivity {

    public TextView tv_carNum;
    public TextView tv_fee;
    public TextView tv_startTime;
    public TextView tv_parkingTime;
    public TextView tv_parkinglot_name;
    public TextView tv_parkinglot_location;
    public TextView tv_standard;
    public TextView tv_openTime;
    public TextView tv_night_fee;
    public TextView tv_day_fee;

    /**
     * Seconds elapsed since parking started. counttime reads and advances it on the main thread.
     */
    private long recLen = 0L;

    /**
     * Created along with the activity on the main thread, so the runnables posted to it update the
     * views there.
     */
    public Handler handler = new Handler();
    public static Activity currentReciptActivity;
    public Intent intent;
    public Bundle bundle;
    public boolean isOn = true;
    public ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_recipt_now);

        currentReciptActivity = this;

        if (ReciptActivity.reciptActivity != null) {
            ReciptActivity.reciptActivity.finish();
            ReciptActivity.reciptActivity = null;
        }

        intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }

        initViews();

    }

    /**
     * 初始化组件
     */
    private void initViews() {
        tv_carNum = (TextView) findViewById(R.id.tv_carnum);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_startTime = (TextView) findViewById(R.id.tv_starttime);
        tv_parkingTime = (TextView) findViewById(R.id.tv_parkingtime);
        tv_parkinglot_name = (TextView) findViewById(R.id.tv_parkinglot_name);
        tv_parkinglot_location = (TextView) findViewById(R.id.tv_parkinglot_location);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_openTime = (TextView) findViewById(R.id.tv_opentime);
        tv_night_fee = (TextView) findViewById(R.id.tv_night_fee);
        tv_day_fee = (TextView) findViewById(R.id.tv_day_fee);

        if (bundle != null) {
            tv_carNum.setText(bundle.getString("carnum"));
            // Shows only the part after the first space of the start time. A value with no space
            // throws here.
            tv_startTime.setText(bundle.getString("parkingStartTime").split(" ")[1]);
            tv_parkinglot_name.setText(bundle.getString("parkingLotName"));
            tv_parkinglot_location.setText(bundle.getString("parkingLotLocation"));
            tv_standard.setText(bundle.getString("parkingfeeStandard"));
            tv_fee.setText(bundle.getString("parkingFee"));
            tv_day_fee.setText(bundle.getString("priceDay"));
            tv_night_fee.setText(bundle.getString("priceNight"));

            long time = Util.timeTransfer(bundle.getString("parkingStartTime"));
            // For example, a start time 90,500 ms ago gives 90 seconds, so the first tick shows
            // 00:01:30.
            recLen = (System.currentTimeMillis() - time) / 1000;
            executor = Executors.newFixedThreadPool(2);
            executor.execute(runnable);
        }

    }

    /**
     * 计时器线程
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isOn) {
                handler.post(counttime);
                try {
                    // An interrupt only cuts the sleep short. The loop ends only once isOn is
                    // false.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

        }
    };

    /**
     * 计时器实现计时方法
     */
    public Runnable counttime = new Runnable() {
        @Override
        public void run() {
            // For example, recLen 3725 gives hour 1, min 2 and sec 5, shown as "01:02:05". Past 99
            // hours, three digits show.
            long hour = recLen / 3600;
            long min = (recLen - hour * 3600) / 60;
            long sec = recLen - hour * 3600 - min * 60;
            String s_hour = "" + hour;
            String s_min = "" + min;
            String s_sec = "" + sec;
            if (hour < 10) {
                s_hour = "0" + s_hour;
            }
            if (min < 10) {
                s_min = "0" + s_min;
            }
            if (sec < 10) {
                s_sec = "0" + s_sec;
            }
            tv_parkingTime.setText(s_hour + ":" + s_min + ":" + s_sec);
            // The value is shown before it is incremented, so the first tick shows the starting
            // elapsed time.
            recLen++;

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentReciptActivity = null;
        isOn = false;
        if (executor != null) {
            // shutdownNow interrupts the sleeping worker, so it sees isOn is false without waiting
            // out the rest of the second.
            executor.shutdownNow();
        }
    }

}
