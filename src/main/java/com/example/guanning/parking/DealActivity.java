/*
 * Shows the user's parking deals on two tabs: the current parking session and past orders. On
 * every resume, initData asks the server whether the user is parked, fills the session views and
 * starts a one-second ticker that redraws the elapsed time. initListView fetches the order history
 * and shows it; addOrder copies new rows into two local SQLite tables, and readOrder reads them
 * back when the request fails. Both requests are asynchronous, so the visibility choices in
 * initData use whatever list holds at that moment. pay and currentdeal start other screens, using
 * str_unpaid and the last status response.
 */
package com.example.guanning.parking;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.Util.Util;
import com.example.guanning.parking.adapter.DealAdapter;
import com.example.guanning.parking.beans.HistoryDeal;
import com.example.guanning.parking.database.LotNameOpenHelper;
import com.example.guanning.parking.database.OrderOpenHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 交易记录界面
 */
public class DealActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.current_text)
    public TextView current_text;
    @InjectView(R.id.history_text)
    public TextView history_text;
    @InjectView(R.id.current_view)
    public View current_view;
    @InjectView(R.id.history_view)
    public View history_view;
    @InjectView(R.id.current_deal)
    public RelativeLayout current_deal;
    @InjectView(R.id.history_deal)
    public RelativeLayout history_deal;
    @InjectView(R.id.listview)
    public ListView listview;
    @InjectView(R.id.tv_current)
    public TextView tv_current;
    @InjectView(R.id.tv_history)
    public TextView tv_history;
    @InjectView(R.id.btn_repayment)
    public ImageButton btn_repayment;
    /**
     * One client sends both the status request and the history request.
     */
    public AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Starts empty, so the size checks in onClick and initData work before any history arrives.
     * Each history response replaces this list with a new one instead of filling it.
     */
    public List<HistoryDeal> list = new ArrayList<>();

    /**
     * These session views are found with findViewById in init rather than injected.
     */
    public TextView parkinglot_name;
    public TextView parking_time;
    public TextView parking_when;
    public TextView parking_long;
    public TextView parking_fee;
    public TextView carnum; //停车车牌号
    public DealAdapter adapter;
    public Bundle bundle;
    public Gson gson = new Gson();
    /**
     * Amount sent to PayActivity. It stays "0" until a history response's first entry has a
     * repaymentmoney, and a later response without one does not reset it.
     */
    public String str_unpaid = "0";
    /**
     * Set by the status response. onResume clears it before the request, so a failed request
     * leaves the current tab showing the not-parked text.
     */
    public boolean isParking = false;

    /**
     * Holds the last parsed status response, parked or not. currentdeal reads its "result" object.
     */
    public JSONObject result = null;
    /**
     * A single worker thread, so only one ticker loop runs at a time; onDestroy shuts it down.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Elapsed parking time in seconds. initData sets it from the session start, and countTime
     * increments it after each redraw.
     */
    private long recLen = 0;
    /**
     * Keeps the ticker loop running; onDestroy sets it to false.
     */
    public boolean isOn = true;
    public SharedPreferences sharedPreferences;
    public OrderOpenHelper orderOpenHelper;
    public LotNameOpenHelper lotNameOpenHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView so the ids resolve, and init must follow
        // inject because it sets listeners on injected fields. The database helpers are created
        // last; they are first used in the history callbacks, which run only after onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        ButterKnife.inject(this);
        init();
        orderOpenHelper = new OrderOpenHelper(this);
        lotNameOpenHelper = new LotNameOpenHelper(this);
    }

    /**
     * 初始化view
     */
    private void init() {
        current_text.setOnClickListener(this);
        history_text.setOnClickListener(this);
        parkinglot_name = (TextView) findViewById(R.id.parkinglot_name);
        parking_time = (TextView) findViewById(R.id.parking_time);
        parking_when = (TextView) findViewById(R.id.parking_when);
        parking_long = (TextView) findViewById(R.id.parking_long);
        parking_fee = (TextView) findViewById(R.id.parking_fee);
        carnum = (TextView) findViewById(R.id.carnum);
    }
    @Override
    protected void onResume() {
        // isOn is set back to true so a ticker can run again. Both requests are sent on every
        // resume, so the screen refreshes each time it returns to the front.
        super.onResume();
        isOn = true;
        isParking = false;
        initViews();

    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        // The status request is sent first, but the two responses can arrive in either order.
        initData();
        initListView();
    }


    /**
     * 初始化历史记录的listview
     */
    private void initListView() {
        String url = Constant.parkingHistory_history;
        RequestParams params = new RequestParams();
        // The saved userId goes with the request; without one, an empty string is sent.
        params.put("userId", sharedPreferences.getString("userId", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //1.停车记录改变
                //2.提示有欠款 可以去付款了
                list = gson.fromJson(new String(responseBody),
                        new TypeToken<List<HistoryDeal>>() {
                        }.getType());
                adapter = new DealAdapter(DealActivity.this, list);
                listview.setAdapter(adapter);
                addOrder(list);

                // Only the first entry decides the repayment button. For example, a first entry
                // with repaymentmoney "15" shows the button, and pay then sends "15".
                if (list.size() > 0 && list.get(0).repaymentmoney != null) {
                    btn_repayment.setVisibility(View.VISIBLE);
                    str_unpaid = list.get(0).repaymentmoney;
                } else {
                    btn_repayment.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On any failure, the list comes from the local cache, so it holds only what
                // earlier successful loads stored. The repayment button keeps whatever visibility
                // it had.
                list = readOrder();
                adapter = new DealAdapter(DealActivity.this, list);
                listview.setAdapter(adapter);

            }
        });
    }

    /**
     * 初始化当前记录
     */
    private void initData() {
        String url = Constant.parking_or_not;
        RequestParams params = new RequestParams();
        params.put("userId", sharedPreferences.getString("userId", ""));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    result = new JSONObject(new String(responseBody));
                    // A code of "200" means a session is in progress; any other code means the
                    // user is not parked.
                    if ("200".equals(result.getString("code"))) {//正在停车
                        //界面切换至“当前停车”界面
                        isParking = true;
                        tv_current.setVisibility(View.GONE);
                        // If a history panel is showing, the history tab is active: the session
                        // panel stays hidden, and the history panel or its empty text is chosen by
                        // list size. Otherwise the current tab is active and the session panel is
                        // shown.
                        if (history_deal.getVisibility() == View.VISIBLE || tv_history.getVisibility() == View.VISIBLE) {
                            current_deal.setVisibility(View.GONE);
                            if (list.size() == 0) {
                                history_deal.setVisibility(View.GONE);
                                tv_history.setVisibility(View.VISIBLE);
                            } else {
                                history_deal.setVisibility(View.VISIBLE);
                                tv_history.setVisibility(View.GONE);
                            }

                        } else {
                            history_deal.setVisibility(View.GONE);
                            tv_history.setVisibility(View.GONE);
                            current_deal.setVisibility(View.VISIBLE);
                        }
                        parkinglot_name.setText(result.getJSONObject("result").getString("lotName"));
                        // beginTime is split at the space and then at the dashes, so a value in
                        // the form year-month-day time is shown as year年month月day日. A value
                        // without two dashes throws ArrayIndexOutOfBoundsException, which the
                        // JSONException catch does not handle.
                        String[] _time = result.getJSONObject("result").getString("beginTime").split(" ");
                        String[] time = _time[0].split("-");
                        parking_time.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");
                        parking_when.setText(result.getJSONObject("result").getString("beginTime"));
                        carnum.setText(result.getJSONObject("result").getString("carId"));
                        parking_fee.setText(result.getJSONObject("result").getString("fee"));
                        long start_time = Util.timeTransfer(result.getJSONObject("result").getString("beginTime"));
                        long now = System.currentTimeMillis();
                        // The millisecond difference divided by 1000 gives whole seconds. For
                        // example, 90500 gives 90, which the first redraw shows as 00:01:30.
                        recLen = (now - start_time) / 1000;
                        // Every successful status response starts another ticker; because isOn is
                        // cleared only in onDestroy, only the first loop ever runs.
                        executor.execute(runnable);


                    } else {//没有停车 显示提示界面
                        // Same tab logic as the parked branch: on the history tab only the history
                        // panels are updated; otherwise the no-session text tv_current is shown.
                        isParking = false;
                        current_deal.setVisibility(View.GONE);
                        if (history_deal.getVisibility() == View.VISIBLE || tv_history.getVisibility() == View.VISIBLE) {
                            tv_current.setVisibility(View.GONE);
                            if (list.size() == 0) {
                                history_deal.setVisibility(View.GONE);
                                tv_history.setVisibility(View.VISIBLE);
                            } else {
                                history_deal.setVisibility(View.VISIBLE);
                                tv_history.setVisibility(View.GONE);
                            }
                        } else {
                            tv_current.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key stops the update partway, leaving the
                    // views partly filled.
                    e.printStackTrace();
                }


            }

            // A failed status request changes nothing, so isParking stays false from onResume.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab sets all four panels explicitly, so switching tabs never leaves panels from
        // both tabs visible.
        int id = v.getId();
        switch (id) {
            case R.id.current_text:
                current_text.setTextColor(getResources().getColor(R.color.color1));
                history_text.setTextColor(getResources().getColor(R.color.color2));
                current_view.setBackgroundColor(getResources().getColor(R.color.color1));
                history_view.setBackgroundColor(getResources().getColor(R.color.color3));
                if (isParking) {
                    current_deal.setVisibility(View.VISIBLE);
                    tv_current.setVisibility(View.GONE);
                } else {
                    tv_current.setVisibility(View.VISIBLE);
                    current_deal.setVisibility(View.GONE);
                }
                history_deal.setVisibility(View.GONE);
                tv_history.setVisibility(View.GONE);
                break;
            case R.id.history_text:
                history_text.setTextColor(getResources().getColor(R.color.color1));
                current_text.setTextColor(getResources().getColor(R.color.color2));
                history_view.setBackgroundColor(getResources().getColor(R.color.color1));
                current_view.setBackgroundColor(getResources().getColor(R.color.color3));
                // Uses list as it is at click time, so the empty text can show until the history
                // response arrives.
                if (list.size() == 0) {
                    history_deal.setVisibility(View.GONE);
                    tv_history.setVisibility(View.VISIBLE);
                } else {
                    history_deal.setVisibility(View.VISIBLE);
                    tv_history.setVisibility(View.GONE);
                }

                tv_current.setVisibility(View.GONE);
                current_deal.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 往欠款缴纳界面
     */
    public void pay(View view) {
        Intent intent = new Intent(DealActivity.this, PayActivity.class);
        Bundle bun = new Bundle();
        // The amount goes under the key "fee".
        bun.putString("fee", str_unpaid);
        intent.putExtras(bun);
        startActivity(intent);
    }

    /**
     * 往当前交易回执界面
     */
    public void currentdeal(View view) {
        // Every value comes from result's "result" object. If any key is missing, the
        // JSONException skips putExtras, and the receipt screen still starts with no extras.
        Intent intent = new Intent(DealActivity.this, CurrentReciptActivity.class);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("carnum", result.getJSONObject("result").getString("carId"));
            bundle.putString("parkingStartTime", result.getJSONObject("result").getString("beginTime"));
            bundle.putString("parkingLotName", result.getJSONObject("result").getString("lotName"));
            bundle.putString("parkingLotLocation", result.getJSONObject("result").getString("address"));
            bundle.putString("parkingfeeStandard", result.getJSONObject("result").getString("standard"));
            bundle.putString("parkingFee", result.getJSONObject("result").getString("fee"));
            bundle.putString("priceDay", result.getJSONObject("result").getString("lotPriceDay"));
            bundle.putString("priceNight", result.getJSONObject("result").getString("lotPriceNight"));
            intent.putExtras(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts the worker's sleep. Because run swallows that interrupt, it is
        // isOn being false that actually ends the loop.
        super.onDestroy();
        isOn = false;
        executor.shutdownNow();
    }

    /**
     * 计时线程
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每秒向主线程投递一次计时刷新
            while (isOn) {
                // The worker only posts each tick; the redraw and the increment happen on the main
                // thread.
                handler.post(countTime);
                try {
                    // An interrupt only ends this sleep early; the loop continues while isOn is
                    // true.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    };
    public Runnable countTime = new Runnable() {

        @Override
        public void run() {
            // For example, recLen 3725 gives h = 1, m = (3725 − 3600) / 60 = 2 and s = 3725 − 3600
            // − 120 = 5, shown as 01:02:05. Hours of 100 or more print with more than two digits.
            long h = recLen / 3600;
            long m = (recLen - 3600 * h) / 60;
            long s = recLen - 3600 * h - 60 * m;

            String hstr = "" + h;
            String mstr = "" + m;
            String sstr = "" + s;
            if (h < 10) {
                hstr = "0" + hstr;
            }
            if (m < 10) {
                mstr = "0" + mstr;
            }
            if (s < 10) {
                sstr = "0" + sstr;
            }
            parking_long.setText(hstr + ":" + mstr + ":" + sstr);
            // The increment comes after the redraw, so each post shows the next second.
            recLen++;
        }
    };

    /**
     * 存储历史交易记录
     */
    public void addOrder(List<HistoryDeal> infos) {
        // Runs in the history success callback. Each order, and each order's lot, is inserted only
        // if its key is not stored yet, so repeated loads add no duplicates, and rows already
        // stored are never updated with newer values.
        SQLiteDatabase db_order = orderOpenHelper.getWritableDatabase();
        SQLiteDatabase db_lotName = lotNameOpenHelper.getWritableDatabase();
        // A null or empty list writes nothing.
        if (infos == null || infos.size() == 0) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            HistoryDeal info = infos.get(i);
            ContentValues values_lotname = new ContentValues();
            // The lot row is keyed by the nested lotName.lotId and stores the full lot details.
            if (!findLotName(info)) {
                HistoryDeal.LotName lotName = info.lotName;
                values_lotname.put("lotId", lotName.lotId);
                values_lotname.put("totalNum", lotName.totalNum);
                values_lotname.put("freeNum", lotName.freeNum);
                values_lotname.put("priceDay", lotName.priceDay);
                values_lotname.put("priceNight", lotName.priceNight);
                values_lotname.put("longitude", lotName.longitude);
                values_lotname.put("latitude", lotName.latitude);
                values_lotname.put("location", lotName.location);
                values_lotname.put("name", lotName.name);
                values_lotname.put("district", lotName.district);
                db_lotName.insert("lotname", null, values_lotname);
            }


            // The order row stores only lotId for its lot; readOrder joins the name back from the
            // lotname table.
            if (!findOrder(info)) {
                ContentValues values = new ContentValues();
                values.put("id", info.id);
                values.put("carId", info.carId);
                values.put("userId", info.userId);
                values.put("lotId", info.lotId);
                values.put("beginTime", info.beginTime);
                values.put("time", info.time);
                values.put("endTime", info.endTime);
                values.put("price", info.price);
                values.put("repayment", info.repayment);
                values.put("repaymentmoney", info.repaymentmoney);
                db_order.insert("history_order", null, values);
            }
        }
    }

    /**
     * Assumes id is not null.
     */
    public boolean findOrder(HistoryDeal info) {
        // Any matching row count above zero means the order is already cached.
        SQLiteDatabase db_order = orderOpenHelper.getWritableDatabase();
        Cursor cursor_order = db_order.rawQuery("select * from history_order where id=?", new String[]{info.id.toString()});
        boolean isNext = cursor_order != null && cursor_order.getCount() > 0;
        cursor_order.close();
        return isNext;

    }

    /**
     * Checks the nested lotName.lotId, not info.lotId.
     */
    public boolean findLotName(HistoryDeal info) {
        HistoryDeal.LotName lotName = info.lotName;
        SQLiteDatabase db_lotName = lotNameOpenHelper.getWritableDatabase();
        Cursor cursor_lotName = db_lotName.rawQuery("select * from lotname where lotId=?", new String[]{lotName.lotId.toString()});
        boolean isNext = cursor_lotName != null && cursor_lotName.getCount() > 0;
        cursor_lotName.close();
        return isNext;

    }

    /**
     * 查询数据库
     */
    public List<HistoryDeal> readOrder() {
        // Rebuilds HistoryDeal entries from the cache in descending id order. Each entry gets a
        // LotName that holds only the name from the lotname table.
        SQLiteDatabase db_order = orderOpenHelper.getWritableDatabase();
        SQLiteDatabase db_lotName = lotNameOpenHelper.getWritableDatabase();
        List<HistoryDeal> result = new ArrayList<HistoryDeal>();

        Cursor cursor_order = db_order.query("history_order", new String[]{"id", "userId", "carId", "lotId", "beginTime", "time", "endTime", "price", "repayment", "repaymentmoney"}, null, null, null, null, "id desc");
        if (cursor_order != null && cursor_order.moveToFirst()) {
            do {
                HistoryDeal info = new HistoryDeal();
                info.id = cursor_order.getString(cursor_order.getColumnIndex("id"));
                info.userId = cursor_order.getString(cursor_order.getColumnIndex("userId"));
                info.carId = cursor_order.getString(cursor_order.getColumnIndex("carId"));
                info.lotId = cursor_order.getString(cursor_order.getColumnIndex("lotId"));
                info.beginTime = cursor_order.getString(cursor_order.getColumnIndex("beginTime"));
                info.time = cursor_order.getString(cursor_order.getColumnIndex("time"));
                info.endTime = cursor_order.getString(cursor_order.getColumnIndex("endTime"));
                info.price = cursor_order.getString(cursor_order.getColumnIndex("price"));
                info.repayment = cursor_order.getString(cursor_order.getColumnIndex("repayment"));
                info.repaymentmoney = cursor_order.getString(cursor_order.getColumnIndex("repaymentmoney"));

                //查询停车场
                Cursor cursor_lotName = db_lotName.rawQuery("select * from lotname where lotId=?", new String[]{info.lotId.toString()});
                // Only the first matching lot row is read.
                cursor_lotName.moveToFirst();
                HistoryDeal.LotName lotName = info.new LotName();
                lotName.name = cursor_lotName.getString(cursor_lotName.getColumnIndex("name"));
                cursor_lotName.close();
                info.lotName = lotName;
                result.add(info);

            } while (cursor_order.moveToNext());
        }
        // The lot cursors are closed inside the loop, and this cursor is closed once all rows are
        // read.
        cursor_order.close();

        return result;
    }
}
