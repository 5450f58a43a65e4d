/*
 * Runs a screen that shows either the user's cars or, while a parking session is active, its start
 * time, car number, a running elapsed-time clock and a fee counter. Each onResume posts the stored
 * userId to Constant.parking_or_not; a code of "200" switches to the parking panel and starts two
 * loops, while any other code fills up to three car slots from the result array. The clock loop
 * runs on an executor thread and posts countTime to the main thread every second; a Timer sends a
 * message to handlerfee every minute, which posts a request and raises parking_fee. onStop clears
 * isOn and calls stopCounting so both loops end. The mycar, wallet, order and myPage buttons open
 * LoginActivity in place of their target when no userId is stored or Util.isOverTime rejects the
 * saved login time.
 */
package com.example.guanning.parking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.Util.Util;
import com.example.guanning.parking.beans.Car;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 封装了主页的面板
*/
public class HomeActivity extends Activity {

    public RelativeLayout layout_parking_before;
    public RelativeLayout layout_parking_after;
    public TextView tv_fee;
    public TextView tv_startTime;
    public TextView tv_parkingTime;
    public TextView tv_carId;
    /**
     * Three fixed car slots; tv_carIdArray[k] is the text inside layout_carId[k].
     */
    public TextView[] tv_carIdArray = new TextView[3];
    public RelativeLayout[] layout_carId = new RelativeLayout[3];
    public List<Car> cars = new ArrayList<Car>();
    public Gson gson = new Gson();
    public AsyncHttpClient client = new AsyncHttpClient();
    public SharedPreferences sharedPreferences;
    public String userId;
    /**
     * Read by the loops on other threads; it is true from onResume until onStop.
     */
    public boolean isOn = true;
    /**
     * Elapsed parking seconds, set from beginTime in onResume and advanced by one on each
     * countTime run.
     */
    private long recLen = 0;
    public Handler handler = new Handler();
    /**
     * Time of the last back press that showed the exit hint; its start value of 0 means the first
     * press always shows the hint.
     */
    private long exitTime = 0;
    public boolean isCount = false;
    public Timer timer = null;
    public ExecutorService executor = null;


    /**
     * The value shown in tv_fee; it goes up by one for each fee message and is not reset anywhere
     * in this class.
     */
    public double parking_fee = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getRealHeight() returns the real screen height in pixels; if it equals the usable display
        // height, no on-screen navigation bar takes space, so the plain layout is used.
        if(getRealHeight()==getWindowManager().getDefaultDisplay().getHeight()){//没有虚拟键
            setContentView(R.layout.activity_home);
        }else{
            setContentView(R.layout.activity_home_virtual);
        }
        initViews();
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Loaded here so that onResume, which follows onCreate, can read userId.
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
    }

    private void initViews() {
        layout_parking_before = (RelativeLayout) findViewById(R.id.layout_parking_before);
        layout_parking_after = (RelativeLayout) findViewById(R.id.layout_parking_after);
        tv_fee = (TextView) findViewById(R.id.parking_fee);
        tv_startTime = (TextView) findViewById(R.id.starttime);
        tv_parkingTime = (TextView) findViewById(R.id.parkingtime);
        tv_carId = (TextView) findViewById(R.id.tv_carnum);
        tv_carIdArray[0] = (TextView) findViewById(R.id.tv_carnum1);
        tv_carIdArray[1] = (TextView) findViewById(R.id.tv_carnum2);
        tv_carIdArray[2] = (TextView) findViewById(R.id.tv_carnum3);
        layout_carId[0] = (RelativeLayout) findViewById(R.id.layout_carnum1);
        layout_carId[1] = (RelativeLayout) findViewById(R.id.layout_carnum2);
        layout_carId[2] = (RelativeLayout) findViewById(R.id.layout_carnum3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOn = true;
        String url = Constant.parking_or_not;
        RequestParams params = new RequestParams();
        params.put("userId", sharedPreferences.getString("userId", ""));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject result = new JSONObject(new String(bytes));
                    // The code is trimmed and compared as text; with "200", "result" is read as an
                    // object, and with any other code as an array of cars.
                    if ("200".equals(result.getString("code").trim())) {
                        String beginTime = result.getJSONObject("result").getString("beginTime");
                        String carId = result.getJSONObject("result").getString("carId");
                        layout_parking_before.setVisibility(View.GONE);
                        layout_parking_after.setVisibility(View.VISIBLE);
                        // Shows only the text after the first space of beginTime.
                        tv_startTime.setText(beginTime.split(" ")[1]);
                        tv_carId.setText(carId);

                        long time = Util.timeTransfer(beginTime);
                        // Seconds already parked; for example, a beginTime 90 s before now gives
                        // recLen 90 and a first display of 00:01:30.
                        recLen = (System.currentTimeMillis() - time) / 1000;
                        // A new pool and a new Timer are created on each resume; the previous ones
                        // are shut down and cancelled first, so only one loop counts.
                        stopCounting();
                        executor = Executors.newFixedThreadPool(2);
                        //启动一个新的线程
                       executor.execute(runnable);
                        TimerTask task = new TimerTask() {
                            public void run() {
                                handlerfee.sendMessage(new Message());
                            }
                        };
                        timer = new Timer();
                        // A delay of 0 sends the first fee message at once and then one every
                        // 60,000 ms; the TimerTask runs on the Timer's own thread, so it hands off
                        // to handlerfee rather than touching views.
                        timer.schedule(task, 0, 1000 * 60);

                    } else {
                        isCount = false;
                        // getJSONArray throws JSONException when result is not an array; the catch
                        // only prints it, so the panels keep their previous state.
                        JSONArray results = result.getJSONArray("result");
                        layout_parking_before.setVisibility(View.VISIBLE);
                        layout_parking_after.setVisibility(View.GONE);
                        cars = gson.fromJson(results.toString(), new TypeToken<List<Car>>() {
                        }.getType());
                        // Fills the three fixed slots and hides those without a car; cars past the
                        // third are not shown.
                        for (int k = 0; k < layout_carId.length; k++) {
                            layout_carId[k].setVisibility(k < cars.size() ? View.VISIBLE : View.GONE);
                            if (k < cars.size()) {
                                tv_carIdArray[k].setText(cars.get(k).carId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the car panel is shown, but the slots keep their earlier text and
                // visibility and no counting starts.
                layout_parking_before.setVisibility(View.VISIBLE);
                layout_parking_after.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isOn lets the clock loop stop at its next check, and stopCounting interrupts
        // its sleep.
        isOn = false;
        stopCounting();
    }

    /**
     * Cancels the fee Timer and shuts down the counting pool, where they were started.
     */
    private void stopCounting() {
        if (timer != null) {
            // cancel stops further fee messages; a task already running finishes.
            timer.cancel();
        }
        if (executor != null) {
            // shutdownNow interrupts the clock thread's sleep, which makes runnable return.
            executor.shutdownNow();
        }
    }

    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Posts one tick per second to the main thread, since views may only be touched there;
            // it stops once isOn is false or its pool is shut down.
            while (isOn) {
                handler.post(countTime);
                try {
                    //线程等待1s
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    };

    /**
     * While isOn holds, sends one fee message per pass; an interrupted sleep is ignored, so the
     * loop ends only when isOn turns false.
     */
    public Runnable queryFee=new Runnable() {

        @Override
        public void run() {
            while (isOn) {
                handlerfee.sendMessage(new Message());
                try {
                    //线程等待5分钟
                    Thread.sleep(300000L);
                } catch (InterruptedException e) {
                }
            }
        }
    };


    /**
     * Created on the main thread without a looper argument, so handleMessage runs there and may
     * set tv_fee even when the message comes from the Timer thread.
     */
    Handler handlerfee = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = "http://www.parking-fee.example";
            // The request sends no parameters, and neither callback reads the response.
            final RequestParams params = new RequestParams();
            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // The post-increment shows the current value before adding one; the first
                    // message shows "0.0" and leaves parking_fee at 1.0, since it is a double.
                    tv_fee.setText(parking_fee++ + "");

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                    // Failure updates the display in the same way as success, so the counter
                    // advances once per message either way.
                    tv_fee.setText(parking_fee++ + "");

                }
            });
        }
    };

    public Runnable countTime = new Runnable() {
        @Override
        public void run() {
            // Splits recLen into hours, minutes and seconds; for example, 3725 gives hour 1, min
            // (3725-3600)/60 = 2 and sec 3725-3600-120 = 5, shown as 01:02:05. Hours of 100 or
            // more print with three digits.
            long hour = recLen / 3600;
            long min = (recLen - 3600 * hour) / 60;
            long sec = recLen - 3600 * hour - 60 * min;
            String s_hour = hour + "";
            String s_min = min + "";
            String s_sec = sec + "";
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
            // Incremented after display, so each run shows the current count and readies the next
            // second.
            recLen++;
        }
    };

    /**
     * Opens the map without the login check the other buttons make.
     */
    public void navigate(View view) {
        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
    }

    /**
     * Opens LoginActivity when no userId is stored, or when Util.isOverTime returns true for the
     * saved loginTime (0 if absent) and the current time; otherwise opens CarActivity.
     */
    public void mycar(View view) {
        userId = sharedPreferences.getString("userId", "");
        Intent intent;
        if ("".equals(userId)) {
            intent = new Intent(this, LoginActivity.class);
        } else if (Util.isOverTime(sharedPreferences.getLong("loginTime", 0), System.currentTimeMillis())) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, CarActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Uses the same login check as mycar and leads to WalletActivity.
     */
    public void wallet(View view) {
        userId = sharedPreferences.getString("userId", "");
        Intent intent;
        if ("".equals(userId)) {
            intent = new Intent(this, LoginActivity.class);
        } else if (Util.isOverTime(sharedPreferences.getLong("loginTime", 0), System.currentTimeMillis())) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, WalletActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Uses the same login check as mycar and leads to DealActivity.
     */
    public void order(View view) {
        userId = sharedPreferences.getString("userId", "");
        Intent intent;
        if ("".equals(userId)) {
            intent = new Intent(this, LoginActivity.class);
        } else if (Util.isOverTime(sharedPreferences.getLong("loginTime", 0), System.currentTimeMillis())) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, DealActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Uses the same login check as mycar and leads to AccountActivity.
     */
    public void myPage(View view) {
        userId = sharedPreferences.getString("userId", "");
        Intent intent;
        if ("".equals(userId)) {
            intent = new Intent(this, LoginActivity.class);
        } else if (Util.isOverTime(sharedPreferences.getLong("loginTime", 0), System.currentTimeMillis())) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, AccountActivity.class);
        }
        startActivity(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        isCount = false;
    }

    // 监听手机的后退按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The back key goes to exit() and not to super.onKeyDown, so a single press only shows
            // the hint.
            exit();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 退出系统方法
    public void exit() {
        // More than 2,000 ms since the last hint counts as a first press, which shows the hint and
        // restarts the window; a second press within 2,000 ms finishes the activity and ends the
        // process with System.exit(0).
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    private  int getRealHeight(){
        int height = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // getRealMetrics is reached through reflection; if the lookup or the call throws,
            // height stays 0, which differs from any nonzero display height and so selects the
            // virtual-key layout.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

}
