/*
 * Shows short or long toasts through the application context held by AppContext, so callers need
 * no Context of their own. The resource overload resolves its string through that same context
 * first.
 */
package com.quavozo.brokers.util;

import android.content.Context;
import android.widget.Toast;

import com.quavozo.brokers.AppContext;

/**
 * 用应用的 Context 弹出提示
 */
public class ToastUtil {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int textRes) {
        show(AppContext.getInstance().mContext.getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        Context context = AppContext.getInstance().mContext;
        Toast.makeText(context, text, duration).show();
    }
}
