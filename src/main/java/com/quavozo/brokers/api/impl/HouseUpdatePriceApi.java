package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;

import support.vx.lang.Available;

/**
 * 修改房源价格
 */
public class HouseUpdatePriceApi extends ApiRequestSocketUiCallback<SimpleResult> {

    public HouseUpdatePriceApi(Available available) {
        super(available, Constant.COMMAND_HOUSE_UPDATE_PRICE);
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

    public void setPrice(String price) {
        put("price", price);
    }
}
