/*
 * Signs the user in by phone number and SMS verification code. getverify checks the number and
 * asks the server to send a code; on a "200" reply it starts TimeCount, which hides the button and
 * counts down for 60 seconds before showing it again. register posts the number, the code and the
 * push client id. On a "200" reply it saves the number as userId and the login time in the
 * "userInfo" preferences, which WalletActivity reads, and then closes LoginActivity and itself.
 * Both requests run through one shared AsyncHttpClient, and their replies are handled in
 * callbacks.
 */
package com.example.guanning.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.Util.Util;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class RegisterActivity extends BaseActivity {
    public AsyncHttpClient client = new AsyncHttpClient();
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    @InjectView(R.id.et_phone)
    public EditText et_phone;
    @InjectView(R.id.et_verify)
    public EditText et_verify;
    @InjectView(R.id.btn_getverify)
    public ImageButton btn_getverify;
    @InjectView(R.id.layout_getverify)
    public RelativeLayout layout_getverify;
    @InjectView(R.id.tv_wait)
    public TextView tv_wait;

    public String str_phone;
    public String str_verify;

    public Handler handler = new Handler();
    /**
     * 60 seconds in total with a 1-second tick.
     */
    public TimeCount countTime = new TimeCount(60000, 1000);
    private int count = 59;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        // The same preferences file that WalletActivity reads userId from.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Must follow setContentView, because injection looks up views in the layout that is
        // already inflated.
        ButterKnife.inject(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its callbacks do not touch views after the screen is gone.
        countTime.cancel();
    }

    /*发送验证码*/
    @OnClick(R.id.btn_getverify)
    public void getverify(){
        str_phone = et_phone.getText().toString().trim();
        // The check runs before any request, so an invalid number never reaches the server.
        if(false==Util.isMobileNO(str_phone)){//手机号码判断
            Toast.makeText(RegisterActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
        }else{
            String url = Constant.user_send;
            RequestParams params = new RequestParams();
            params.put("mobile", str_phone);//手机号码
            client.post(url,params,new AsyncHttpResponseHandler(){

                public void onSuccess(int statusCode, Header[] headers, byte[] bytes){
                    try {
                        JSONObject data = new JSONObject(new String(bytes));
                        // A reply is successful only when its "code" field is the string "200";
                        // any other code shows the server's message, and the countdown does not
                        // start.
                        if(true=="200".equals(data.getString("code"))){
                            // After this toast the countdown starts, and from its first tick the
                            // button stays unclickable until onFinish.
                            Toast.makeText(RegisterActivity.this,"验证码发送成功",Toast.LENGTH_LONG).show();

                            //倒计时重发验证码
                            countTime.start();
                        }else{
                            Toast.makeText(RegisterActivity.this,data.getString("message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that has no "code" field, is only logged,
                        // and the user sees no message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Toast.makeText(RegisterActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /*注册，登录*/
    public void register(View view){
        str_phone = et_phone.getText().toString().trim();
        str_verify = et_verify.getText().toString().trim();

        if(false==Util.isMobileNO(str_phone)){//手机号码判断
            Toast.makeText(RegisterActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
        }else if("".equals(str_verify)){
            Toast.makeText(RegisterActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
        }else{
            // The push client id goes to the server with the login so that the server can address
            // this device.
            final String clientid = PushManager.getInstance().getClientid(getApplicationContext());
            final String url = Constant.user_register;
            RequestParams params = new RequestParams();
            params.put("mobile", str_phone);
            // The verification code is sent under the key "srand".
            params.put("srand",str_verify);
            params.put("clientId",clientid);

            client.post(url, params, new AsyncHttpResponseHandler() {
                //success
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        JSONObject data = new JSONObject(new String(bytes));
                        // Any code other than "200" shows the fixed wrong-code toast, whatever
                        // message the server sent.
                        if (true=="200".equals(data.getString("code"))){//登录成功
                            Toast.makeText(RegisterActivity.this,data.getString("message"),Toast.LENGTH_LONG).show();
                            // Saves userId as the phone number and loginTime as epoch
                            // milliseconds; commit writes them synchronously before the screens
                            // close.
                            PushManager.getInstance().initialize(getApplicationContext());

                            //保存userId 到 SharedPreferences
                            editor.putString("userId",str_phone);
                            //保存当前登录时间
                            editor.putLong("loginTime",System.currentTimeMillis());
                            editor.commit();

                            //结束登陆页
                            if(LoginActivity.loginActivity!=null){
                                // The login page is closed first, and then finish closes this
                                // page, so the user does not land back on either screen.
                                LoginActivity.loginActivity.finish();
                            }
                            //完成登录，结束login注册操作
                            finish();
                        }else{
                            Toast.makeText(RegisterActivity.this,"验证码输入错误",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //failure
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Toast.makeText(RegisterActivity.this,"请检查网络连接",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public Runnable runnable = new Runnable() {
        public void run() {
            tv_wait.setText(count+"s后重发");
        }
    };
    public Runnable countDownRunnable = new Runnable() {
        public void run() {
            try {
                while (count>0){
                    Thread.sleep(1000);
                    count--;
                    handler.post(runnable);
                }
                handler.post(new Runnable() {
                    public void run() {
                        tv_wait.setVisibility(View.GONE);
                        btn_getverify.setVisibility(View.VISIBLE);
                        btn_getverify.setClickable(true);
                        count = 59;
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        public void onFinish() {//计时完毕时触发
            tv_wait.setVisibility(View.GONE);
            btn_getverify.setVisibility(View.VISIBLE);
            btn_getverify.setClickable(true);
        }
        /**
         * The seconds shown come from integer division, e.g. 59,400 ms left shows "59s后重发" and
         * 58,999 ms left shows "58s后重发".
         */
        public void onTick(long millisUntilFinished){//计时过程显示
            btn_getverify.setClickable(false);
            btn_getverify.setVisibility(View.GONE);
            tv_wait.setVisibility(View.VISIBLE);
            tv_wait.setText(millisUntilFinished / 1000 +"s后重发");
        }
    }
}
