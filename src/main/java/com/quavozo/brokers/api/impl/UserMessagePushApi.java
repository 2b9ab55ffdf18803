package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;

import support.vx.lang.Available;

/**
 * 未读推送消息数（count）
 */
public class UserMessagePushApi extends ApiRequestSocketUiCallback<SimpleResult> {

    public UserMessagePushApi(Available available) {
        super(available, Constant.COMMAND_USER_MESSAGE_PUSH);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
