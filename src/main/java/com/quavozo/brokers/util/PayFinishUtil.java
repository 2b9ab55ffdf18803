/*
 * Ends a payment flow by logging success, setting RESULT_OK on the wrapped activity and finishing
 * it, so the caller receives that result.
 */
package com.quavozo.brokers.util;

import android.app.Activity;

import support.vx.app.SupportActivity;
import support.vx.lang.Logx;

/**
 * @desc 支付成功之后返回结果并关闭页面
 */
public class PayFinishUtil {
	
	private SupportActivity mActivity;

	public PayFinishUtil(SupportActivity activity) {
		mActivity = activity;
	}

	public void payfinish() {

		Logx.d("支付宝：success");
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}

}
