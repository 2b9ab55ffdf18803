package com.quavozo.brokers.api.impl;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.extdata.SubwayData;

import java.util.List;

import support.vx.lang.Available;

/**
 * 城市地铁线路和站点
 */
public class SubwayLineStationApi extends ApiRequestSocketUiCallback<List<SubwayData.SubwayLine>> {

    public SubwayLineStationApi(Available available) {
        super(available, Constant.COMMAND_SUBWAY_LINE_STATION);
    }

    public void setCityId(String cityId) {
        put("cityId", cityId);
    }
}
