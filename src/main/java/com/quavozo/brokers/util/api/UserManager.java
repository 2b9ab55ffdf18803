/*
 * Fetches the logged-in user's record with UserInfoApi and hands the returned entity to a listener
 * once the request ends. initView builds the request and adds the user id only when a login user
 * exists. It passes in a callback that captures the listener set beforehand. The callback holds
 * the activity weakly and skips the listener once that activity has been collected.
 */
package com.quavozo.brokers.util.api;

import com.quavozo.brokers.MainData;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.UserInfoApi;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;

/**
 * Loads the logged-in user's current record and passes it to a listener, or null when the request
 * fails. It leaves the screen's views alone.
 */
public class UserManager {

    private MainData mData = (MainData) MainData.getInstance();

    private SupportActivity mActivity;

    private OnLoadUserListener mOnLoadUserListener;

    public UserManager(SupportActivity activity) {
        mActivity = activity;
    }

    public void setOnLoadUserListener(OnLoadUserListener onLoadUserListener) {
        mOnLoadUserListener = onLoadUserListener;
    }

    public void initView() {
        UserInfoApi api = new UserInfoApi(mActivity);
        User user = mData.getUserData().getLoginUser(false);
        if (user != null) {
            api.setUserId(user.userId);
        }
        // The listener is read at this moment, so setOnLoadUserListener must be called before
        // initView for a given load.
        api.execute(new DetailCallback(mActivity, mOnLoadUserListener));
    }

    public interface OnLoadUserListener {
        void onFinish(User detail);
    }

    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<User> {

        private WeakReference<SupportActivity> mActivity;

        private OnLoadUserListener mOnLoadUserListener;

        public DetailCallback(SupportActivity activity, OnLoadUserListener onLoadUserListener) {
            mActivity = new WeakReference<SupportActivity>(activity);
            setFlagShow(4);
            mOnLoadUserListener = onLoadUserListener;
        }

        @Override
        protected void onShowEnd(ApiResponse<User> result, Exception exception, SocketApiResponse.SARespFrom respFrom) {
            // A failed request, or a response without an entity, still reaches the listener, as
            // null.
            if (mActivity.get() != null) {
                mOnLoadUserListener.onFinish(result != null && result.getEntity() != null ? result.getEntity().result : null);
            }
        }
    }
}
