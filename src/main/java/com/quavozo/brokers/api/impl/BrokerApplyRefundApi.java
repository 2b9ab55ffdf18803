package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.BrokerApplyRefundEntry;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleOrderNoResult;

import support.vx.lang.Available;

/**
 * 经纪人处理服务：拒绝退款（REFUSE_RETURN）、上传租房合同（UPLOAD_CONTRACT）
 */
public class BrokerApplyRefundApi extends ApiRequestSocketUiCallback<SimpleOrderNoResult> {

    public BrokerApplyRefundApi(Available available) {
        super(available, Constant.COMMAND_APPLY_OR_REJECT);
    }

    public void setOption(BrokerApplyRefundEntry option) {
        put("guid", option.guid);
        put("serviceId", option.serviceId);
        put("agentId", option.agentId);
        put("userId", option.userId);
        put("state", option.state);
        put("note", option.note);
        put("reason", option.reason);
    }
}
