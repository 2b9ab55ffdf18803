/*
 * Requests an order number for the logged-in user through GetOrderNoApi. When one arrives, it
 * opens PaymentActivity for a result, passing that order number and a fixed price. Like the broker
 * list loader, it takes a LoadingLayout in initView, and that layout's retry action calls load
 * again, so initView must run before load. Each request gets a static DetailCallback that holds
 * the activity and layout through weak references. Its onShowEnd maps an exception, a missing
 * entity or a missing result to the failed state, and a returned result to the payment screen
 * followed by success.
 */
package com.quavozo.brokers.util.api;

import android.content.Intent;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.GetOrderNoApi;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.ui.BrokersIntroductionActivity;
import com.quavozo.brokers.ui.PaymentActivity;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;

public class GetOrderNoManager {

    /**
     * The shared data instance supplies the logged-in user whose id load attaches to the request.
     */
    private MainData mData = (MainData) MainData.getInstance();

    private SupportActivity mActivity;

    // 数据加载器
    private LoadingLayout mLoadingLayout;

    private OnLoadGetOrderNo mOnLoadGetOrderNo;

    public GetOrderNoManager(SupportActivity activity) {
        mActivity = activity;
    }

    /**
     * Each request's callback captures the listener that is set at the time load is called.
     */
    public void setOnLoadGetOrderNo(OnLoadGetOrderNo onLoadGetOrderNo) {
        mOnLoadGetOrderNo = onLoadGetOrderNo;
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
        GetOrderNoApi api = new GetOrderNoApi(mActivity);

        // When no user is returned, the request is still executed, just without a user id set on
        // it.
        User user = mData.getUserData().getLoginUser(false);
        if (user != null) {
            api.setUserId(user.userId);
        }
        api.execute(new DetailCallback(mActivity, mOnLoadGetOrderNo, mLoadingLayout));
    }

    public interface OnLoadGetOrderNo {
        void onFinish(SimpleResult result);
    }

    /**
     * Static, with weak references to the activity and layout, so an unfinished request does not
     * keep the screen alive.
     */
    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<SimpleResult> {

        private WeakReference<SupportActivity> mActivity;

        private OnLoadGetOrderNo mOnLoadGetOrderNo;

        private WeakReference<LoadingLayout> mLoadingLayoutRef;

        public DetailCallback(SupportActivity activity, OnLoadGetOrderNo onLoadGetOrderNo, LoadingLayout loadingLayout) {
            mActivity = new WeakReference<SupportActivity>(activity);
            setFlagShow(7);
            mOnLoadGetOrderNo = onLoadGetOrderNo;
            mLoadingLayoutRef = new WeakReference<LoadingLayout>(loadingLayout);

        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom respFrom) {
            // A response that arrives after the activity has been collected is ignored, and the
            // layout is not touched.
            SupportActivity activity = mActivity.get();
            if (activity != null) {
                if (exception != null) {
                    exception.printStackTrace();
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                } else if (result != null) {
                    ApiResponse.Entity<SimpleResult> response = result.getEntity();
                    if (response != null && response.result != null) {
                        SimpleResult detail = response.result;
                        if (detail != null) {
                            // The payment screen is started for a result under REQUEST_CODE_PAY,
                            // so the activity's onActivityResult must check that code.
                            Intent intent = new Intent(mActivity.get(), PaymentActivity.class);

                            intent.putExtra(Intents.EXTRA_ORDERNO, detail.orderNo);
                            // Only the order number comes from the response; the price of 500 and
                            // the description label are fixed values sent with every payment.
                            intent.putExtra(Intents.EXTRA_PAYMENT_PRICE_NUM, 500);
                            intent.putExtra(Intents.EXTRA_PAYMENT_PRICE_INFO, "经纪人保证金");
                            mActivity.get().startActivityForResult(intent, BrokersIntroductionActivity.REQUEST_CODE_PAY);
                            // Success is set as soon as the payment screen has been launched, not
                            // when the payment completes.
                            mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_success);
                        } else {
                            mLoadingLayoutRef.get().setEmptyInfo("获取订单号失败");
                            mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_empty);
                        }
                    } else {
                        // A missing entity or a null result is treated like an exception, which
                        // lets the user retry from the layout.
                        mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                    }
                } else {
                    mLoadingLayoutRef.get().setLoadingStatus(LoadingLayout.Status.loading_failed);
                }
            }
        }
    }
}
