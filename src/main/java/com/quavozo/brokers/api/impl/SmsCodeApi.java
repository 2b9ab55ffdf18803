package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;

import support.vx.lang.Available;

/**
 * 获取短信验证码
 */
public class SmsCodeApi extends ApiRequestSocketUiCallback<SimpleResult> {

    public SmsCodeApi(Available available) {
        super(available, Constant.COMMAND_GET_SMS_CODE);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    /**
     * 用途，如 Constant.SMS_CODE_REGIST
     */
    public void setSendType(String sendType) {
        put("sendType", sendType);
    }
}
