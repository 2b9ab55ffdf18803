/*
 * Shows where a house is. It takes the House stored in TmpMemoryData under Intents.EXTRA_HOUSE,
 * then fills in its address and a formatted latitude and longitude.
 */
package com.quavozo.brokers.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.House;
import com.quavozo.brokers.util.HouseUtil;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;

/**
 * 房源位置：地图不可用，显示房源的地址和坐标。房源从 TmpMemoryData 的 "house" 取。
 */
public class BrokerHouseMapActivity extends SupportActivity {

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.broker_house_map_activity);
        new SupportBar(this).getTitle().setText(R.string.house_map_title);
        House house = ((MainData) MainData.getInstance()).getTmpMemoryData().getIntentObject(getIntent(), Intents.EXTRA_HOUSE);
        // gps[0] is latitude and gps[1] is longitude. The shop and office detail view opens this
        // page only after getGps has returned coordinates.
        double[] gps = HouseUtil.getGps(house);
        ((TextView) findViewByID(R.id.mapAddress)).setText(house.address);
        ((TextView) findViewByID(R.id.mapGps)).setText(getString(R.string.house_map_gps, gps[0], gps[1]));
    }
}
