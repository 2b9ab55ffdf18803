package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.User;

import support.vx.lang.Available;

/**
 * 用户当前信息
 */
public class UserInfoApi extends ApiRequestSocketUiCallback<User> {

    public UserInfoApi(Available available) {
        super(available, Constant.COMMAND_GET_USER_INFO);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }
}
