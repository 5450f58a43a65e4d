/*
 * Shows the user's bill entries in a list, fetched by posting the stored userId to
 * Constant.bill_show, with a local SQLite copy as a fallback. onCreate opens DetailOpenHelper and
 * the "userInfo" preferences before initViews binds the views and starts initData, because both
 * the request and the cache lookup read userId from those preferences. A successful response is
 * parsed by Gson into Detail objects, shown through DetailAdapter, and stored in the "detail"
 * table by addDetail, which skips ids that findDetail already finds. A failed request loads the
 * current user's cached rows through readDetail instead.
 */
package com.example.guanning.parking;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.adapter.DetailAdapter;
import com.example.guanning.parking.beans.Detail;
import com.example.guanning.parking.database.DetailOpenHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DetailedActivity extends BaseActivity{
    // 声明变量
    public TextView tv_detail;
    public ListView listView;
    public DetailAdapter adapter;
    public AsyncHttpClient client = new AsyncHttpClient();
    public SharedPreferences sharedPreferences;
    public DetailOpenHelper detailOpenHelper;
    public List<Detail> list = new ArrayList<Detail>();
    public Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        detailOpenHelper = new DetailOpenHelper(DetailedActivity.this);

        // Must be loaded before initViews, since initData reads userId from it at once; a missing
        // userId is sent as an empty string.
        sharedPreferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        // 初始化方法
        initViews();
    }

    /*
     * 初始化通过ID绑定数据
     */
    private void initViews() {
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        listView = (ListView) findViewById(R.id.detail);
        initData();
    }

    /*
     * 请求账单数据，失败时显示本地缓存
     */
    private void initData() {

        String url = Constant.bill_show;
        RequestParams params = new RequestParams();
        params.put("userId", sharedPreferences.getString("userId", ""));
        // The handler is created on the main thread, so this library delivers both callbacks there
        // and they may update views directly.
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String jsonString = new String(responseBody);
                // This local list hides the field of the same name; the TypeToken gives Gson the
                // generic List<Detail> type it needs to build Detail elements.
                List<Detail> list = gson.fromJson(jsonString, new TypeToken<List<Detail>>() {
                }.getType());
                // An empty array shows tv_detail in place of the list and leaves the cache
                // untouched.
                if (list.size() == 0) {
                    tv_detail.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    tv_detail.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new DetailAdapter(DetailedActivity.this, list);
                    listView.setAdapter(adapter);
                    // 离线缓存数据，便于没联网时查看
                    addDetail(list);
                }
            }

            // 没有联网，则使用本地的缓存数据
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // If no rows are cached for this user, the views keep the visibility the layout
                // gave them.
                List<Detail> details = readDetail();
                if (details != null && details.size() != 0) {
                    adapter = new DetailAdapter(DetailedActivity.this, details);
                    listView.setAdapter(adapter);
                }
            }

        });
    }


    /**
     * Inserts each Detail whose id is not yet in the detail table, so repeated fetches add only
     * new rows; for example, fetched ids 1, 2 and 3 with 2 already cached insert 1 and 3. A null
     * or empty list does nothing.
     */
    public void addDetail(List<Detail> list) {

        if (list != null && list.size() != 0) {

            SQLiteDatabase db = detailOpenHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {

                Detail detail = list.get(i);
                ContentValues contentValues = new ContentValues();
                if (!findDetail(detail)) {
                    contentValues.put("id", detail.id);

                    contentValues.put("userId", detail.userId);
                    contentValues.put("count", detail.count);
                    contentValues.put("type", detail.type);
                    contentValues.put("date", detail.date);
                    contentValues.put("detail", detail.detail);
                    contentValues.put("time", detail.time);
                    db.insert("detail", null, contentValues);
                }

            }
        }
    }

    /**
     * 检查数据库中是否存在数据
     *
     * @return 是否存在数据
     */
    public boolean findDetail(Detail detail) {
        Log.i("Test", detail.toString());
        SQLiteDatabase db = detailOpenHelper.getReadableDatabase();
        // Matches on id alone, not on userId, so a row cached for any user counts as present; the
        // cursor is closed before the result is returned.
        Cursor cursor = db.rawQuery("select * from detail where id=?", new String[]{detail.id.toString()});
        boolean isNext = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return isNext;
    }

    /**
     * 读取数据库数据
     *
     * @return 本地消息列表
     */
    public List<Detail> readDetail() {

        SQLiteDatabase db = detailOpenHelper.getReadableDatabase();
        // Newest first by id; only the current user's rows are returned.
        Cursor cursor = db.query("detail", new String[]{"id", "userId", "count", "time", "detail", "type", "date"}, "userId=?", new String[]{sharedPreferences.getString("userId", "")}, null, null, "id desc");
        List<Detail> details = new ArrayList<Detail>();
        Detail detail;
        // moveToFirst is false for an empty result, so an empty list is returned rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                detail = new Detail();
                // Columns are looked up by name, so the order of the projection above does not
                // matter.
                detail.id = cursor.getString(cursor.getColumnIndex("id"));
                detail.userId = cursor.getString(cursor.getColumnIndex("userId"));
                detail.count = cursor.getString(cursor.getColumnIndex("count"));
                detail.time = cursor.getString(cursor.getColumnIndex("time"));
                detail.detail = cursor.getString(cursor.getColumnIndex("detail"));
                detail.type = cursor.getString(cursor.getColumnIndex("type"));
                detail.date = cursor.getString(cursor.getColumnIndex("date"));
                details.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return details;
    }

}
