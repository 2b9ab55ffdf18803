/*
 * Unchecked exception that carries an upgrade ApiResponse out of socket response handling;
 * MainData throws it for the app-version command and later unwraps it to open the upgrade screen.
 */
package com.quavozo.brokers;

import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.entity.AppUpgradeInfo;

public class AppUpgradeReceivedException extends RuntimeException {
    private static final long serialVersionUID = -7899788890705247275L;

    private ApiResponse<AppUpgradeInfo> mUpdateInfo;

    public AppUpgradeReceivedException(ApiResponse<AppUpgradeInfo> updateInfo) {
        mUpdateInfo = updateInfo;
    }

    public ApiResponse<AppUpgradeInfo> getUpdateInfo() {
        return mUpdateInfo;
    }
}
