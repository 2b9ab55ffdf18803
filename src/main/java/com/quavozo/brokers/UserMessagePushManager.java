package com.quavozo.brokers;

import android.os.Handler;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.UserMessagePushApi;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;

import support.vx.lang.WeakAvailable;
import support.vx.thread.ThreadPoolFactory;

/**
 * Asks the server in the background, once a minute, whether the logged-in user has unread
 * messages, and marks MainData's new push message when there are some.
 */
public class UserMessagePushManager {
    private static final long INTERVAL = 60 * 1000;

    private static UserMessagePushManager sInstance;

    private final Handler mHandler = new Handler(ThreadPoolFactory.getBackgroundLooper());

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public static synchronized UserMessagePushManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserMessagePushManager();
        }
        return sInstance;
    }

    /**
     * Polls now and then every minute; a later call starts the round again.
     */
    public void start() {
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    private void poll() {
        User user = ((MainData) MainData.getInstance()).getUserData().getLoginUser(false);
        if (user == null) {
            return;
        }
        UserMessagePushApi api = new UserMessagePushApi(new WeakAvailable(this));
        api.setUserId(user.userId);
        api.execute(new PushCallback());
    }

    private static class PushCallback extends ApiRequestSocketUiCallback.UiCallback<SimpleResult> {

        PushCallback() {
            setFlagShow(4);
        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            if (result != null && result.isOk() && result.getEntity() != null && result.getEntity().result != null
                    && result.getEntity().result.count > 0) {
                ((MainData) MainData.getInstance()).setNewPushMessage(true);
            }
        }
    }
}
