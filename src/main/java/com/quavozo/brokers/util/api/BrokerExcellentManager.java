/*
 * Loads the list of recommended SuperBrokers through BrokerIntroduceApi. It moves a LoadingLayout
 * through the loading, success, empty and failed states, and passes a non-empty list to a
 * listener. initView must run before load, because load uses the layout that initView looks up.
 * initView also wires the layout's retry action back to load and starts the first request. Each
 * request gets a new static DetailCallback, whose onShowEnd picks the final layout state from the
 * exception, the response entity and the list size.
 */
package com.quavozo.brokers.util.api;

import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.BrokerIntroduceApi;
import com.quavozo.brokers.api.impl.entity.SuperBrokers;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import support.vx.app.SupportActivity;

public class BrokerExcellentManager {

    private MainData mData = (MainData) MainData.getInstance();

    private SupportActivity mActivity;

    // 数据加载器
    private LoadingLayout mLoadingLayout;

    private OnLoadBrokerListener mOnLoadBrokerListener;

    public BrokerExcellentManager(SupportActivity activity) {
        mActivity = activity;
    }

    /**
     * Set this before load runs, because each request's callback keeps the listener that was
     * current when the request was made.
     */
    public void setOnLoadBrokerListener(OnLoadBrokerListener onLoadBrokerListener) {
        mOnLoadBrokerListener = onLoadBrokerListener;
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
        // The layout shows the loading state before the request starts, and each call, including
        // one from retry, starts a separate request.
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading);
        BrokerIntroduceApi api = new BrokerIntroduceApi(mActivity);

        api.execute(new DetailCallback(mActivity, mOnLoadBrokerListener, mLoadingLayout));
    }

    public interface OnLoadBrokerListener {
        void onFinish(List<SuperBrokers> detail);
    }

    /**
     * The callback is static, so it holds no reference to the manager, and it keeps the activity
     * and layout only through weak references, so a pending request does not keep them alive.
     */
    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<List<SuperBrokers>> {

        private WeakReference<SupportActivity> mActivity;

        private OnLoadBrokerListener mOnLoadBrokerListener;

        private WeakReference<LoadingLayout> mLoadingLayoutRef;

        public DetailCallback(SupportActivity activity, OnLoadBrokerListener onLoadBrokerListener, LoadingLayout loadingLayout) {
            mActivity = new WeakReference<SupportActivity>(activity);
            setFlagShow(7);
            mOnLoadBrokerListener = onLoadBrokerListener;
            mLoadingLayoutRef = new WeakReference<LoadingLayout>(loadingLayout);

        }

        @Override
        protected void onShowEnd(ApiResponse<List<SuperBrokers>> result, Exception exception, SocketApiResponse.SARespFrom respFrom) {
            SupportActivity activity = mActivity.get();
            // If the activity has already been collected, the response is ignored and the layout
            // keeps its current state.
            if (activity != null) {
                if (exception != null) {
                    exception.printStackTrace();
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                } else if (result != null) {
                    ApiResponse.Entity<List<SuperBrokers>> response = result.getEntity();
                    if (response != null && response.result != null) {
                        List<SuperBrokers> detail = response.result;
                        // An empty list is shown as empty, not failed, and the listener is called
                        // only for a non-empty list; for example, three brokers reach onFinish and
                        // then the layout switches to success.
                        if (!detail.isEmpty()) {
                            mOnLoadBrokerListener.onFinish(detail);
                            mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_success);
                        } else {
                            mLoadingLayoutRef.get().setEmptyInfo("没有推荐的经济人");
                            mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_empty);
                        }
                    } else {
                        // A missing entity or a null result list gets the same failed state as an
                        // exception.
                        mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                    }
                } else {
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                }
            }
        }
    }
}
