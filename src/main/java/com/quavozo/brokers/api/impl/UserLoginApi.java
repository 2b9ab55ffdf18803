package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.User;

import support.vx.lang.Available;

/**
 * 用户登录
 */
public class UserLoginApi extends ApiRequestSocketUiCallback<User> {

    public UserLoginApi(Available available) {
        super(available, Constant.COMMAND_USER_LOGIN);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setPassword(String password) {
        put("password", password);
    }
}
