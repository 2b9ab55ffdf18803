/*
 * Holds the subway lines of the selected city. updateSubwayData sends a line-and-station request
 * for the city id that MainData holds. SubwayCallback stores the list from a successful response,
 * and getSubwayLines returns it. Until a request succeeds, the list is null.
 */
package com.quavozo.brokers.extdata;

import com.quavozo.brokers.MainData;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.SubwayLineStationApi;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;

import java.util.List;

import support.vx.app.ext.ExternalSupportData;
import support.vx.lang.WeakAvailable;

/**
 * 选中城市的地铁线路和站点
 */
public class SubwayData extends ExternalSupportData {
    /**
     * Volatile because the callback writes it while getSubwayLines may read it on another thread.
     */
    private volatile List<SubwayLine> mSubwayLines;

    public static class SubwayLine {
        public String id;
        public String name;
        public List<String> stations;
    }

    /**
     * Requests the lines of the selected city; with no city selected it does nothing.
     */
    public void updateSubwayData(MainData data) {
        String cityId = data.getCitySelectedId();
        if (cityId == null) {
            return;
        }
        SubwayLineStationApi api = new SubwayLineStationApi(new WeakAvailable(this));
        api.setCityId(cityId);
        api.execute(new SubwayCallback(this));
    }

    public List<SubwayLine> getSubwayLines() {
        return mSubwayLines;
    }

    private static class SubwayCallback extends ApiRequestSocketUiCallback.UiCallback<List<SubwayLine>> {
        /**
         * A strong reference, so the data object stays reachable until the response arrives.
         */
        private final SubwayData mSubwayData;

        SubwayCallback(SubwayData subwayData) {
            mSubwayData = subwayData;
            setFlagShow(4);
        }

        @Override
        protected void onShowEnd(ApiResponse<List<SubwayLine>> result, Exception exception, SocketApiResponse.SARespFrom from) {
            // Every level of the response is checked, so a failed, empty or error response leaves
            // the earlier list in place instead of clearing it.
            if (result != null && result.isOk() && result.getEntity() != null && result.getEntity().result != null) {
                mSubwayData.mSubwayLines = result.getEntity().result;
            }
        }
    }
}
