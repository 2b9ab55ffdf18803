/*
 * Holds one application Context in a static singleton: init wraps context.getApplicationContext(),
 * and getInstance returns null until init has run.
 */
package com.quavozo.brokers;

import android.content.Context;

/**
 * 只是为了保存一个Context对象，以便在没有Context的情况下能使用，尽量不使用
 */
public final class AppContext {
    private static AppContext self;
    public Context mContext;

    private AppContext() {
    }

    private AppContext(Context context) {
        mContext = context;
        self = this;
    }

    public static AppContext getInstance() {
        return self;
    }

    public static void init(Context context) {
        self = new AppContext(context.getApplicationContext());
    }

}
