package com.example.guanning.parking;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类，实现返回方法
 *
 */

public class BaseActivity extends Activity {

    /**
     * Bound from layouts by button click; closes the current screen.
     */
    public void back(View view) {
        this.finish();
    }

    /**
     * Reply handler for a request whose success closes the screen: code "200" shows the success
     * text and finishes, another code shows the server's message, a failure that the network failed.
     */
    public AsyncHttpResponseHandler finishOnSuccess(final String success) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject data = new JSONObject(new String(bytes));
                    if ("200".equals(data.getString("code"))) {
                        Toast.makeText(BaseActivity.this, success, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(BaseActivity.this, data.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(BaseActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        };
    }
}
