/*
 * Shows a web page. open packs the URL and title into intent extras, and onCreateSupport reads
 * them back to set the bar title and load the URL into the WebView.
 */
package com.quavozo.brokers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.Intents;
import com.quavozo.brokers.R;

import support.vx.app.SupportBar;

/**
 * 网页：显示给定标题和地址的页面
 */
public class LoadWebViewActivity extends BaseActivity {

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, LoadWebViewActivity.class);
        intent.putExtra(Intents.EXTRA_WEB_VIEW_WEB_URL, url);
        intent.putExtra(Intents.EXTRA_WEB_VIEW_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.load_web_view_activity);
        // Both values come from the extras that open writes, so a caller building its own intent
        // must set the same two keys.
        new SupportBar(this).getTitle().setText(getIntent().getStringExtra(Intents.EXTRA_WEB_VIEW_WEB_TITLE));
        ((WebView) findViewByID(R.id.webView)).loadUrl(getIntent().getStringExtra(Intents.EXTRA_WEB_VIEW_WEB_URL));
    }
}
