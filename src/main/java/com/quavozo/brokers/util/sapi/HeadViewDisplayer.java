/*
 * Shows a loaded avatar bitmap in an ImageView. It falls back to a default drawable resource when
 * no bitmap is available, and does nothing once the owning activity is gone or finishing.
 */
package com.quavozo.brokers.util.sapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import support.vx.imageloader.Displayer;
import support.vx.lang.ProgressInfo;
import support.vx.soup.http.image.From;

/**
 * 头像：加载中或加载失败时显示默认头像；页面关闭后不再显示
 */
public class HeadViewDisplayer extends Displayer<ImageView> {
    private final WeakReference<Activity> mActivity;
    private final int mDefaultRes;

    public HeadViewDisplayer(Activity activity, int defaultRes) {
        mActivity = new WeakReference<Activity>(activity);
        mDefaultRes = defaultRes;
    }

    @Override
    protected void onShowLoading(ImageView view, Bitmap bitmap, Exception e, From from) {
        show(view, bitmap);
    }

    /**
     * Progress updates are ignored; only the loading and end states change the view.
     */
    @Override
    protected void onShowProgress(ImageView view, ProgressInfo percent, Bitmap bitmap, Exception e, From from) {
    }

    @Override
    protected void onShowEnd(ImageView view, Bitmap bitmap, Exception e, From from) {
        show(view, bitmap);
    }

    private void show(ImageView view, Bitmap bitmap) {
        Activity activity = mActivity.get();
        // The activity is held weakly, so a collected activity is treated the same as a finishing
        // one.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(mDefaultRes);
        }
    }
}
