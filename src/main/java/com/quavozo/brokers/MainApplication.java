/*
 * Wires the app's data model: initSupportData passes MainData's class name to SupportData.init and
 * then stores the application context in AppContext.
 */
package com.quavozo.brokers;

import support.vx.app.SupportApplication;
import support.vx.app.SupportData;

/**
 * 应用的上下文信息
 */
public class MainApplication extends SupportApplication {

    public boolean mIsShowRefreshTip = false;

    @Override
    protected void initSupportData() {
        SupportData.init(getApplicationContext(), MainData.class.getName());
        AppContext.init(this);
    }

}
