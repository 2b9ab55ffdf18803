package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.House;

import support.vx.lang.Available;

/**
 * 房源详情
 */
public class HouseDetailApi extends ApiRequestSocketUiCallback<House> {

    public HouseDetailApi(Available available) {
        super(available, Constant.COMMAND_GET_HOUSE_DETAIL);
    }

    public void setHouseId(String houseId) {
        put("houseId", houseId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
