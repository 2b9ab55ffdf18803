package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.User;

import support.vx.lang.Available;

/**
 * 用户注册
 */
public class RegisterApi extends ApiRequestSocketUiCallback<User> {

    public RegisterApi(Available available) {
        super(available, Constant.COMMAND_USER_REGISTER);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /**
     * 短信验证码
     */
    public void setSafeCode(String safeCode) {
        put("safeCode", safeCode);
    }
}
