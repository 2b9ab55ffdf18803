/*
 * Shows the version name and description of an AppUpgradeInfo passed through TmpMemoryData under
 * "extra_upgrade_info". Upgrade opens its download URL with ACTION_VIEW and closes the screen;
 * Cancel only closes it.
 */
package com.quavozo.brokers.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.AppUpgradeInfo;

/**
 * 发现新版本：显示版本名称和说明，升级时在浏览器中打开下载地址
 */
public class CoreAppUpgradeActivity extends BaseActivity {

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        final AppUpgradeInfo info = ((MainData) MainData.getInstance()).getTmpMemoryData()
                .getIntentObject(getIntent(), "extra_upgrade_info");
        // Without the object there is nothing to show, so the screen closes before any layout is
        // set.
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.core_app_upgrade_activity);
        ((TextView) findViewByID(R.id.upgradeVersionName)).setText(getString(R.string.core_app_upgrade_version, info.versionName));
        ((TextView) findViewByID(R.id.upgradeDescription)).setText(info.description);
        findViewByID(R.id.btnUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The implicit VIEW intent lets the system choose the app for the URL. finish
                // follows, so going back does not return to this prompt.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downUrl)));
                finish();
            }
        });
        findViewByID(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
