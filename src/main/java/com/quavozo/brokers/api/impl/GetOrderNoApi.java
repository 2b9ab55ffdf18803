package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;

import support.vx.lang.Available;

/**
 * 获取保证金订单号
 */
public class GetOrderNoApi extends ApiRequestSocketUiCallback<SimpleResult> {

    public GetOrderNoApi(Available available) {
        super(available, Constant.COMMAND_GET_ORDER_NO);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
