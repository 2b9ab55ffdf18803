package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SuperBrokers;

import java.util.List;

import support.vx.lang.Available;

/**
 * 优秀经纪人
 */
public class BrokerIntroduceApi extends ApiRequestSocketUiCallback<List<SuperBrokers>> {

    public BrokerIntroduceApi(Available available) {
        super(available, Constant.COMMAND_BROKER_INTRODUCTION_EXCELLENT_BROKER);
    }
}
