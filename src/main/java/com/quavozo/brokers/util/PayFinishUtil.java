package com.quavozo.brokers.util;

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
		// -1 equals Activity.RESULT_OK, so the caller sees a success result.
		mActivity.setResult(-1);
		mActivity.finish();
	}

}
