/*
 * Payment screen. It reads the order number, price and purpose from the intent and shows them. The
 * pay button calls BillingService.pay with the order number. A true result hands over to
 * PayFinishUtil.payfinish; false shows a toast and leaves the screen open for another try.
 */
package com.quavozo.brokers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.Intents;
import com.quavozo.brokers.R;
import com.quavozo.brokers.util.PayFinishUtil;
import com.quavozo.brokers.util.ToastUtil;

import stubs.payment.BillingService;
import support.vx.app.SupportBar;

/**
 * 支付：显示订单号、金额和用途，由支付服务付款，成功后返回结果
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Kept in a field so the click listener pays for the same order that was shown.
     */
    private String mOrderNo;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.payment_activity);
        new SupportBar(this).getTitle().setText(R.string.payment_pay);
        mOrderNo = getIntent().getStringExtra(Intents.EXTRA_ORDERNO);
        // A missing price extra shows as 0.
        int price = getIntent().getIntExtra(Intents.EXTRA_PAYMENT_PRICE_NUM, 0);
        String info = getIntent().getStringExtra(Intents.EXTRA_PAYMENT_PRICE_INFO);
        ((TextView) findViewByID(R.id.orderNo)).setText(getString(R.string.payment_order_no, mOrderNo));
        ((TextView) findViewByID(R.id.priceNum)).setText(getString(R.string.payment_price_num, price));
        ((TextView) findViewByID(R.id.priceInfo)).setText(getString(R.string.payment_price_info, info));
        findViewByID(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BillingService.pay(mOrderNo)) {
                    new PayFinishUtil(PaymentActivity.this).payfinish();
                } else {
                    ToastUtil.showShort("支付未完成");
                }
            }
        });
    }
}
