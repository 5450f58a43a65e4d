package com.example.guanning.parking;

import android.app.Activity;
import android.view.View;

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
}
