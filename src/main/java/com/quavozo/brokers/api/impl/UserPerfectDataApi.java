package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.User;

import support.vx.lang.Available;

/**
 * 完善资料
 */
public class UserPerfectDataApi extends ApiRequestSocketUiCallback<User> {

    public UserPerfectDataApi(Available available) {
        super(available, Constant.COMMAND_USER_PERFECT_DATA);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setRealName(String realName) {
        put("realName", realName);
    }

    public void setServiceArea(String serviceArea) {
        put("serviceArea", serviceArea);
    }
}
