package com.quavozo.brokers.extdata;

import support.vx.app.ext.ExternalSupportData;

/**
 * 百度地图相关信息；目前没有页面用到它的数据
 */
public class BaiduMapData extends ExternalSupportData {
}
