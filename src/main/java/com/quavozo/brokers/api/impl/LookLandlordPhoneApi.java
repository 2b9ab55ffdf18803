package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleOrderNoResult;

import support.vx.lang.Available;

/**
 * 查看房东电话（mobile）
 */
public class LookLandlordPhoneApi extends ApiRequestSocketUiCallback<SimpleOrderNoResult> {

    public LookLandlordPhoneApi(Available available) {
        super(available, Constant.COMMAND_LOOK_LANDLORD_PHONE);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setHouseId(String houseId) {
        put("houseId", houseId);
    }
}
