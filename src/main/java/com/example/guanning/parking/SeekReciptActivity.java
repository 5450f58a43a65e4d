/*
 * Shows the static activity_seekrecipt layout; it reads no extras and makes no requests.
 */
package com.example.guanning.parking;

import android.os.Bundle;

/**
 *PC端查看账单
 *
 */
public class SeekReciptActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekrecipt);
    }
}
