package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.House;

import support.vx.lang.Available;

/**
 * 房源预览详情（经纪人查看和编辑自己的房源）
 */
public class HouseDetailPreviewApi extends ApiRequestSocketUiCallback<House> {

    public HouseDetailPreviewApi(Available available) {
        super(available, Constant.COMMAND_GET_HOUSE_PREVIEW);
    }

    public void setHouseId(String houseId) {
        put("houseId", houseId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
