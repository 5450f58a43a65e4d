/*
 * Lists parking lots as plain text rows. onCreate finds the list view and sends one POST to the
 * all-lots endpoint. The asynchronous reply is parsed into ParkingLot beans and shown through a
 * stock single-line adapter. A network failure only shows a toast and leaves the list empty.
 */
package com.example.guanning.parking;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.beans.ParkingLot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 停车场列表（百度地图SDK不可用，不绘制地图）
 */
public class MapActivity extends BaseActivity {
    public ListView listView;
    public AsyncHttpClient client = new AsyncHttpClient();
    public Gson gson = new Gson();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        listView = (ListView) findViewById(R.id.listView);
        initData();
    }

    /**
     * 请求停车场数据
     */
    private void initData() {
        // Sends no parameters, and the callbacks run later, after onCreate has returned.
        client.post(Constant.parkingLot_all, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The TypeToken passes the generic List<ParkingLot> type to Gson, which a plain
                // List.class could not carry.
                List<ParkingLot> lots = gson.fromJson(new String(bytes), new TypeToken<List<ParkingLot>>() {
                }.getType());
                List<String> items = new ArrayList<String>();
                for (ParkingLot lot : lots) {
                    // Each row has three lines. A lot with 3 of 20 spaces free shows 空闲车位 3/20,
                    // then its day and night hourly prices.
                    items.add(lot.name + "\n" + lot.location + "\n空闲车位 " + lot.freeNum + "/" + lot.totalNum
                            + "  白天" + lot.priceDay + "元/小时  夜间" + lot.priceNight + "元/小时");
                }
                listView.setAdapter(new ArrayAdapter<String>(MapActivity.this, android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(MapActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }
}
