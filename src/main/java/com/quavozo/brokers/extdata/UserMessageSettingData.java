package com.quavozo.brokers.extdata;

import support.vx.app.ext.ExternalSupportData;

/**
 * 用户消息设置；目前没有页面用到它的数据
 */
public class UserMessageSettingData extends ExternalSupportData {
}
