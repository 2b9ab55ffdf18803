package com.quavozo.brokers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.R;

import support.vx.app.SupportBar;

/**
 * 主页：缴纳保证金后进入
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.main_activity);
        SupportBar supportBar = new SupportBar(this);
        supportBar.getTitle().setText(R.string.app_name);
        supportBar.getBack().setVisibility(View.GONE);
        // 只读模式的经纪人介绍
        findViewByID(R.id.brokersIntroduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BrokersIntroductionActivity.class);
                intent.putExtra("BrokersIntroductionActivity", "BrokersIntroductionActivity");
                startActivity(intent);
            }
        });
    }
}
