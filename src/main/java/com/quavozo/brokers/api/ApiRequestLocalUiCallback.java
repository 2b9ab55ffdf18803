package com.quavozo.brokers.api;

import support.vx.lang.ProgressInfo;

/**
 * Base of the APIs answered from the device itself (no socket); only its callback is used so far.
 */
public abstract class ApiRequestLocalUiCallback<T> {

    /**
     * Receives the parts of a local request that setFlagShow asks for: 1 loading, 2 progress, 4 end.
     */
    public abstract static class UiCallback<T> {
        private int mFlagShow;

        public void setFlagShow(int flagShow) {
            mFlagShow = flagShow;
        }

        protected void onShowLoading(ApiResponseLocal<T> result, Exception exception) {
        }

        protected void onShowProgress(ApiResponseLocal<T> result, ProgressInfo progressInfo, Exception exception) {
        }

        protected abstract void onShowEnd(ApiResponseLocal<T> result, Exception exception);
    }
}
