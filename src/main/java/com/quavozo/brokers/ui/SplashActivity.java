/*
 * Start screen that waits for MainData to finish initializing, then opens
 * BrokersIntroductionActivity and closes itself.
 */
package com.quavozo.brokers.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;

/**
 * 启动页：等数据初始化完成后进入经纪人介绍
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.splash_activity);
        MainData.getInstance().runOnInitFinished(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the splash has gone away; this check stops it from
                // starting the next screen in that case.
                if (isAvailable()) {
                    startActivity(new Intent(SplashActivity.this, BrokersIntroductionActivity.class));
                    finish();
                }
            }
        });
    }
}
