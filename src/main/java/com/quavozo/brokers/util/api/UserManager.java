package com.quavozo.brokers.util.api;

import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.UserInfoApi;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;

/**
 * Loads the logged-in user's current record into the screen's loading layout and passes it to a
 * listener. initView must run before load.
 */
public class UserManager {

    private MainData mData = (MainData) MainData.getInstance();

    private SupportActivity mActivity;

    // 数据加载器
    private LoadingLayout mLoadingLayout;

    private OnLoadHouseListener mOnLoadHouseListener;

    public UserManager(SupportActivity activity) {
        mActivity = activity;
    }

    public void setOnLoadHouseListener(OnLoadHouseListener onLoadHouseListener) {
        mOnLoadHouseListener = onLoadHouseListener;
    }

    public void initView() {
        mLoadingLayout = (LoadingLayout) mActivity.findViewByID(R.id.loading_layout);
        mLoadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void retry() {
                load();
            }
        });

        load();
    }

    public void load() {
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading);
        UserInfoApi api = new UserInfoApi(mActivity);
        User user = mData.getUserData().getLoginUser(false);
        if (user != null) {
            api.setUserId(user.userId);
        }
        api.execute(new DetailCallback(mActivity, mOnLoadHouseListener, mLoadingLayout));
    }

    public interface OnLoadHouseListener {
        void onFinish(User detail);
    }

    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<User> {

        private WeakReference<SupportActivity> mActivity;

        private OnLoadHouseListener mOnLoadHouseListener;

        private WeakReference<LoadingLayout> mLoadingLayoutRef;

        public DetailCallback(SupportActivity activity, OnLoadHouseListener onLoadHouseListener, LoadingLayout loadingLayout) {
            mActivity = new WeakReference<SupportActivity>(activity);
            setFlagShow(7);
            mOnLoadHouseListener = onLoadHouseListener;
            mLoadingLayoutRef = new WeakReference<LoadingLayout>(loadingLayout);
        }

        @Override
        protected void onShowEnd(ApiResponse<User> result, Exception exception, SocketApiResponse.SARespFrom respFrom) {
            if (mActivity.get() != null) {
                if (result != null && result.getEntity() != null && result.getEntity().result != null) {
                    mOnLoadHouseListener.onFinish(result.getEntity().result);
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_success);
                } else {
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                }
            }
        }
    }
}
