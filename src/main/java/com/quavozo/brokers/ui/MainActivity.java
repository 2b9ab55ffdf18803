/*
 * Home screen with the app name as its title and no back button. Its city text shows the selected
 * city from MainData. Tapping it opens CitySelectorActivity for a result, and onActivityResult
 * stores the returned name and refreshes the text. A second entry opens
 * BrokersIntroductionActivity.
 */
package com.quavozo.brokers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;

import support.vx.app.SupportBar;

/**
 * 主页：缴纳保证金后进入
 */
public class MainActivity extends BaseActivity {
    /**
     * Lets onActivityResult match the city picker's result to the request that started it.
     */
    private static final int REQUEST_CODE_CITY = 1;

    private MainData mData = (MainData) MainData.getInstance();
    private TextView mCity;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.main_activity);
        SupportBar supportBar = new SupportBar(this);
        supportBar.getTitle().setText(R.string.app_name);
        supportBar.getBack().setVisibility(View.GONE);
        // 选中的城市，点击后重新选择
        mCity = (TextView) findViewByID(R.id.city);
        showCity();
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, CitySelectorActivity.class), REQUEST_CODE_CITY);
            }
        });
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

    private void showCity() {
        String city = mData.getCitySelected();
        // Before any city is chosen, the main_select_city placeholder is shown instead of a blank.
        mCity.setText(city == null ? getString(R.string.main_select_city) : city);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves the stored city
        // untouched.
        if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_OK) {
            // The city is stored in MainData first, so showCity reads the new name back from
            // there.
            mData.setCitySelected(data.getStringExtra(Intents.EXTRA_CITY_NAME));
            showCity();
        }
    }
}
