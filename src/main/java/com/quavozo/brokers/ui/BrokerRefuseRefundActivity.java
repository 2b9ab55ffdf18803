/*
 * Lets a broker refuse a refund by entering a reason of up to 100 characters and attaching at
 * least one contract photo, then sending both with state REFUSE_RETURN through
 * BrokerApplyRefundApi. Callers start it through the static open methods, which pass the service
 * and agent ids as extras. The nested loader holds the activity only weakly and shows a dialog
 * that cannot be dismissed by back or outside taps; the dialog's onCreate starts the request. A
 * network error leaves the dialog up with a retry button. Any other outcome shows a toast, and a
 * zero status code also sets RESULT_OK and finishes the screen.
 */
package com.quavozo.brokers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.BrokerApplyRefundApi;
import com.quavozo.brokers.api.impl.entity.BrokerApplyRefundEntry;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleOrderNoResult;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.ToastUtil;
import com.quavozo.brokers.widget.RemainNumEditText;
import com.quavozo.brokers.widget.UploadImageCustomView;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.lang.Available;
import support.vx.util.EmptyUtil;
import support.vx.util.ExceptionUtil;
import support.vx.widget.FreeDialog;

public class BrokerRefuseRefundActivity extends SupportActivity {
    /**
     * Intent extra keys; open and getIntentData must use the same constants or the ids arrive as
     * null.
     */
    private static final String SERVICEID = "serviceId";
    private static final String AGENTID = "agentId";
    /**
     * State value sent in the entry so the shared refund API treats the request as a refusal.
     */
    private static final String REFUSE_RETURN = "REFUSE_RETURN";

    /**
     * Read once in onCreateSupport; open guarantees both are non-empty, but an intent built
     * elsewhere could leave them null.
     */
    private String mServiceId;
    private String mAgentId;

    private RemainNumEditText remainInputView;
    private UploadImageCustomView uploadView;
    private Button submit_bt;

    @Override
    public void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.activity_refuse_refund);
        getIntentData();
        initTitle();
        initContent();
    }

    private void getIntentData() {
        mServiceId = getIntent().getStringExtra(SERVICEID);
        mAgentId = getIntent().getStringExtra(AGENTID);
    }

    private void initContent() {
        remainInputView = (RemainNumEditText) findViewByID(R.id.remainInputView);
        uploadView = (UploadImageCustomView) findViewByID(R.id.uploadView);
        submit_bt = (Button) findViewByID(R.id.submit_bt);
        // The upload view is limited to 5 pictures of the broker-pact type.
        remainInputView.setMaxSize(100);
        remainInputView.setHint(R.string.refuse_refund_reason);
        uploadView.init(this, Constant.PICTURE_TYPE_BROKER_PACT, 5);

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each valid click builds a fresh entry and loader, so the loader's in-progress
                // guard covers only its own instance, not repeated clicks.
                if (checkInputInfo()) {
                    BrokerApplyRefundEntry entry = new BrokerApplyRefundEntry();
                    entry.serviceId = mServiceId;
                    entry.agentId = mAgentId;
                    entry.reason = remainInputView.getText();
                    entry.guid = uploadView.getGuid();
                    entry.state = REFUSE_RETURN;
                    new SubmitRefuseRefundLoader(BrokerRefuseRefundActivity.this, entry).execute();
                }
            }
        });
    }

    /**
     * Checks run in order: an empty reason is reported first, even when no photo was uploaded
     * either, and only one toast is shown per click.
     */
    private boolean checkInputInfo() {
        boolean result = false;
        if (EmptyUtil.isEmpty(remainInputView.getText())) {
            ToastUtil.showShort("请填写拒绝退款理由");
        } else if (uploadView.getPicsCount() <= 0) {
            ToastUtil.showShort("请上传租房合同照片");
        } else {
            result = true;
        }
        return result;
    }

    private void initTitle() {
        // 标题栏
        SupportBar bar = new SupportBar(this);
        TextView title = bar.getTitle();
        title.setText(R.string.refuse_refund_title);
    }

    /**
     * Picker and camera results are routed to the upload view; the null check covers results
     * delivered before initContent has assigned it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uploadView != null) {
            uploadView.onActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Request code 0 makes the other overload call startActivity, so the caller gets no result
     * back.
     */
    public static void open(Activity activity, String serviceId, String agentId) {
        open(activity, serviceId, agentId, 0);
    }

    /**
     * Does nothing if either id is empty; only a positive request code uses
     * startActivityForResult, which lets the caller see RESULT_OK after a successful submit.
     */
    public static void open(Activity activity, String serviceId, String agentId, int requestCode) {
        if (!EmptyUtil.isEmpty(serviceId) && !EmptyUtil.isEmpty(agentId)) {
            Intent intent = new Intent(activity, BrokerRefuseRefundActivity.class);
            intent.putExtra(SERVICEID, serviceId);
            intent.putExtra(AGENTID, agentId);
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Runs one submission: execute sets mIsLoading, and notifyLoadEnd clears it and records
     * whether the load succeeded. The activity is held through a WeakReference, so a pending
     * request does not keep a closed screen reachable.
     */
    private static class SubmitRefuseRefundLoader extends ApiRequestSocketUiCallback.UiCallback<SimpleOrderNoResult> implements Available {
        private WeakReference<BrokerRefuseRefundActivity> mActivityRef;
        /**
         * Set in the dialog's onCreate and cleared in notifyLoadEnd; onShowEnd and startApi read
         * them through these references.
         */
        private WeakReference<TextView> mDialogText;
        private WeakReference<View> mDialogBtnRetry;
        private boolean mIsLoadSuccess;
        private boolean mIsLoading;
        private FreeDialog mDialog;
        private BrokerApplyRefundEntry info;

        public SubmitRefuseRefundLoader(BrokerRefuseRefundActivity supportActivity, BrokerApplyRefundEntry entry) {
            super();
            setFlagShow(7);
            mActivityRef = new WeakReference<BrokerRefuseRefundActivity>(supportActivity);
            info = entry;
        }

        private BrokerRefuseRefundActivity getBrokerRefuseRefundActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

        /**
         * Throws if a load is still running and returns quietly once a load has succeeded. The
         * lock covers only the flag checks; the dialog is built and shown outside it.
         */
        public void execute() {
            synchronized (this) {
                if (mIsLoading) {
                    throw new IllegalAccessError("加载已经发起，并且没有结束");
                }
                if (mIsLoadSuccess) {
                    return;
                }
                mIsLoading = true;
            }
            load();
        }

        /**
         * Must only run while a load is active, or it throws. The dialog and view references are
         * swapped out under the lock, and the dismiss runs after the lock is released. Once
         * mDialog is null, isAvailable reports false.
         */
        private void notifyLoadEnd(boolean isSuc) {
            Dialog dialog;
            synchronized (this) {
                if (!mIsLoading) {
                    throw new IllegalStateException("已经加载结束或者尚未开始");
                }
                mIsLoadSuccess = isSuc;
                mIsLoading = false;
                dialog = this.mDialog;
                this.mDialog = null;
                mDialogText = null;
                mDialogBtnRetry = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private void load() {
            // The request starts from the dialog's onCreate, so the text and retry views exist
            // before startApi reads them.
            mDialog = new FreeDialog(mActivityRef.get(), R.layout.house_list_dialog_load_cityarea) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    final TextView dialogText = (TextView) findViewByID(R.id.text);
                    dialogText.setText("正在连接...");
                    final TextView title = (TextView) findViewByID(R.id.title);
                    title.setText("提示");
                    final View dialogBtnCancel = findViewByID(R.id.btnCancel);
                    final View dialogBtnRetry = findViewByID(R.id.btnOk);
                    mDialogText = new WeakReference<TextView>(dialogText);
                    mDialogBtnRetry = new WeakReference<View>(dialogBtnRetry);
                    dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel();
                        }
                    });
                    dialogBtnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startApi();
                        }
                    });
                    startApi();
                }
            };
            // Back presses and outside taps cannot close the dialog, so only the Cancel button's
            // cancel() call reaches the cancel listener, which ends the load as failed.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    notifyLoadEnd(false);
                }
            });
            mDialog.show();
        }

        /**
         * The retry button is hidden on every attempt, so it shows again only after another
         * network error. Each attempt builds a new API object from the same entry. If the activity
         * is gone, nothing is sent and the dialog stays open.
         */
        private void startApi() {
            mDialogBtnRetry.get().setVisibility(View.GONE);
            BrokerRefuseRefundActivity supportActivity = getBrokerRefuseRefundActivity();
            if (supportActivity == null) {
                return;
            }
            BrokerApplyRefundApi api = new BrokerApplyRefundApi(this);
            api.setOption(info);
            api.execute(this);
        }

        @Override
        public boolean isAvailable() {
            final BrokerRefuseRefundActivity activity = mActivityRef.get();
            // Reports false once the activity is collected or unavailable, or once notifyLoadEnd
            // has cleared mDialog.
            return activity != null && activity.isAvailable() && mDialog != null;
        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleOrderNoResult> response, Exception exception, SocketApiResponse.SARespFrom socketFrom) {
            // On a network error the dialog stays up and the load stays active, so the user can
            // retry or cancel.
            if (ExceptionUtil.isNetworkException(exception)) {
                final TextView dialogText = mDialogText.get();
                final View dialogButton = mDialogBtnRetry.get();
                if (dialogText != null && dialogButton != null) {
                    dialogText.setText("网络错误\n解决问题后点击重试");
                    dialogButton.setVisibility(View.VISIBLE);
                }
            } else {
                BrokerRefuseRefundActivity activity = getBrokerRefuseRefundActivity();
                if (activity != null) {
                    // Only status code 0 counts as success. For example, a response with status 3
                    // and no exception shows the failure toast, but notifyLoadEnd still gets true,
                    // so mIsLoadSuccess is set and a later execute on this loader returns early.
                    if (response == null || response.getStatusCode() != 0) {
                        ToastUtil.showShort(R.string.operate_failed);
                    } else {
                        ToastUtil.showShort(R.string.operate_success);
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                    // Runs after both toast branches. A non-network exception ends the load with
                    // false, so this loader could run again.
                    notifyLoadEnd(exception == null);
                }
            }
        }
    }
}
