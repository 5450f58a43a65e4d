/*
 * Shows the signed-in user's pocket balance and credit, with buttons that open the top-up and
 * bill-list screens. Each onResume posts the userId stored in the "userInfo" preferences to the
 * user-info endpoint, so the values refresh after returning from those screens. A successful reply
 * is shown and written to a local SQLite userInfo table through writeWallet. A failed request
 * shows the last values cached there through readWallet. Credit is stored in the table column
 * named "recipt".
 */
package com.example.guanning.parking;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.database.WalletOpenHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *“我的”页面零钱显示页
 *
 */
public class WalletActivity extends BaseActivity{
    public AsyncHttpClient client=new AsyncHttpClient();
    public SharedPreferences sharedPreferences;
    /**
     * Opens the local database; each helper method takes a database from it on every call.
     */
    public WalletOpenHelper walletOpenHelper;
    @InjectView(R.id.tv_money)
    public TextView tv_money;
    @InjectView(R.id.tv_credit)
    public TextView tv_credit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        walletOpenHelper=new WalletOpenHelper(this);
        // Injection comes after setContentView so that the views can be found.
        ButterKnife.inject(this);
    }

    /**
     * 充值界面
     */
    public void recharge(View v){
        Intent intent=new Intent(WalletActivity.this,PrePaidActivity.class);
        startActivity(intent);
    }
    /**
     * 账单界面
     */
    public void detail(View v){
        Intent intent = new Intent(WalletActivity.this,DetailedActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on first show and on every return, so the balance updates after a top-up without
     * restarting this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final String url = Constant.user_info;

        RequestParams params = new RequestParams();
        // With no stored userId, an empty string is sent.
        params.put("userId", sharedPreferences.getString("userId", ""));
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject data = new JSONObject(new String(bytes));
                    // For a JSON null, org.json's getString returns the text "null", and those
                    // values are shown as "00.00".
                    if ("null".equals(data.getString("pocket"))) {
                        tv_money.setText("00.00");
                    } else {
                        tv_money.setText(data.getString("pocket"));
                    }
                    if ("null".equals(data.getString("credit"))) {
                        tv_credit.setText("00.00");
                    } else {
                        tv_credit.setText(data.getString("credit"));
                    }
                    // The raw strings are cached, including a "null" text, so the table keeps what
                    // the server sent rather than the "00.00" shown.
                    writeWallet(data.getString("pocket"), sharedPreferences.getString("userId", ""),data.getString("credit"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 网络失败时显示本地缓存
                String[] wallets= readWallet();
                // Index 0 holds the cached pocket and index 1 the cached credit.
                tv_money.setText(""+wallets[0]);
                tv_credit.setText(""+wallets[1]);
            }
        });
    }

    /**
     * Reports whether any row exists for this userId; writeWallet uses it to choose between update
     * and insert.
     */
    public boolean findWallet(String userid){
        SQLiteDatabase sqLiteDatabase=walletOpenHelper.getWritableDatabase();
        Cursor cursor=sqLiteDatabase.rawQuery("select * from userInfo where userId=?",new String[]{userid});
        boolean found=cursor!=null&&cursor.getCount()>0;
        cursor.close();
        return found;
    }
    public String[] readWallet(){
        SQLiteDatabase sqLiteDatabase=walletOpenHelper.getWritableDatabase();
        // Filters by the userId in preferences; "recipt" is read back as credit.
        Cursor cursor=sqLiteDatabase.query("userInfo",new String[]{"pocket","userId","recipt"},"userId=?",new String[]{sharedPreferences.getString("userId", "")},null,null,null);
        String[] walletdata= new String[2];
        // When several rows match, the loop leaves the values of the last one; when none match,
        // both entries stay null.
        if(cursor!=null&&cursor.moveToFirst()){
            do{
                walletdata[0]=cursor.getString(cursor.getColumnIndex("pocket"));
                walletdata[1]=cursor.getString(cursor.getColumnIndex("recipt"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return walletdata;
    }
    public void writeWallet(String money,String userid,String credit){
        SQLiteDatabase sqLiteDatabase=walletOpenHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // An existing row is updated in place and a new one is inserted otherwise, keeping one row
        // per userId as long as every write goes through here.
        if(findWallet(userid)){
            values.put("userId",userid);
            values.put("pocket",money);
            values.put("recipt",credit);
            String[] args={String.valueOf(userid)};
            sqLiteDatabase.update("userInfo",values,"userId=?",args);
        }
        else{
            values.put("userId", userid);
            values.put("pocket", money);
            values.put("recipt",credit);
            sqLiteDatabase.insert("userInfo", null, values);
        }
    }
}
