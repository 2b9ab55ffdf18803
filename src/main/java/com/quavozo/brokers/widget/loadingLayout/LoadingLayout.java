/*
 * Covers content with a progress spinner and a status text while data loads, fails or comes back
 * empty, and hides itself entirely on success. setLoadingStatus is the one place where the state,
 * visibility and text change. The text's click handler reads that state to decide whether to
 * retry.
 */
package com.quavozo.brokers.widget.loadingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavozo.brokers.R;

/**
 * 数据加载器：加载中、加载失败（点击重试）、没有数据；加载成功后隐藏
 */
public class LoadingLayout extends FrameLayout {

    public enum Status {
        loading, loading_success, loading_failed, loading_empty
    }

    public interface OnRetryListener {
        void retry();
    }

    private final View mProgress;
    private final TextView mText;
    private OnRetryListener mRetryListener;
    private String mEmptyInfo;
    private Status mStatus;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        mProgress = findViewById(R.id.loadingProgress);
        mText = (TextView) findViewById(R.id.loadingText);
        mText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks retry only in the failed state, so a tap on the loading or empty text
                // does nothing. Before any status is set, the state is null and clicks are ignored
                // as well.
                if (mStatus == Status.loading_failed && mRetryListener != null) {
                    mRetryListener.retry();
                }
            }
        });
    }

    public void setRetryListener(OnRetryListener retryListener) {
        mRetryListener = retryListener;
    }

    public void setEmptyInfo(String emptyInfo) {
        mEmptyInfo = emptyInfo;
    }

    public void setLoadingStatus(Status status) {
        mStatus = status;
        setVisibility(status == Status.loading_success ? GONE : VISIBLE);
        mProgress.setVisibility(status == Status.loading ? VISIBLE : GONE);
        switch (status) {
            case loading:
                mText.setText(R.string.loading);
                break;
            case loading_failed:
                mText.setText(R.string.loading_failed);
                break;
            case loading_empty:
                // The empty text is read at this call, so setEmptyInfo must be called before the
                // empty status is set.
                mText.setText(mEmptyInfo);
                break;
            default:
                break;
        }
    }
}
