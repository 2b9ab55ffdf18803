package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;

import support.vx.lang.Available;

/**
 * 房源上下架：state 为 "1" 上架，"0" 下架
 */
public class HouseOnlineOfflineApi extends ApiRequestSocketUiCallback<SimpleResult> {

    public HouseOnlineOfflineApi(Available available) {
        super(available, Constant.COMMAND_HOUSE_ONLINE_OFFLINE);
    }

    public void setHouseId(String houseId) {
        put("houseId", houseId);
    }

    public void setHouseUserId(String houseUserId) {
        put("houseUserId", houseUserId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setState(String state) {
        put("state", state);
    }
}
