package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.extdata.OpenCityData;

import support.vx.lang.Available;

/**
 * 开通城市列表；服务器上的版本与 version 相同时返回 -3050
 */
public class OpenCityApi extends ApiRequestSocketUiCallback<OpenCityData.OpenCities> {

    public OpenCityApi(Available available) {
        super(available, Constant.COMMAND_GET_OPEN_CITY);
    }

    public void setVersion(int version) {
        put("version", version);
    }

    public void setFileName(String fileName) {
        put("fileName", fileName);
    }
}
