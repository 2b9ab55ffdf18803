package com.quavozo.brokers.extdata;

import support.vx.app.ext.ExternalSupportData;

/**
 * 区域数据（办事处，分区等）；目前没有页面用到它的数据
 */
public class AreaData extends ExternalSupportData {
}
