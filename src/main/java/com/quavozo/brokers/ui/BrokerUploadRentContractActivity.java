/*
 * Uploads rental-contract photos for a service: the upload view starts with a guid passed in by
 * the caller, and submission sends state UPLOAD_CONTRACT plus the user id through the same
 * BrokerApplyRefundApi. The static open methods require non-empty service and agent ids and pass
 * the guid and user id as extras without checking them. When at least one photo is present, a
 * click creates a loader that shows a blocking dialog. The dialog's onCreate fires the request; a
 * network failure offers a retry, and otherwise a toast reports the result. Status 0 also sets
 * RESULT_OK and closes the screen.
 */
package com.quavozo.brokers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.quavozo.brokers.widget.UploadImageCustomView;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.lang.Available;
import support.vx.util.EmptyUtil;
import support.vx.util.ExceptionUtil;
import support.vx.widget.FreeDialog;

public class BrokerUploadRentContractActivity extends SupportActivity {
    private static final String SERVICEID = "serviceId";
    private static final String AGENTID = "agentId";
    /**
     * State value in the entry that tells the shared refund endpoint this call is a contract
     * upload rather than a refusal.
     */
    private static final String UPLOAD_CONTRACT = "UPLOAD_CONTRACT";
    /**
     * Extra keys read in getIntentData; guid and userId may be absent, in which case the fields
     * are null.
     */
    private static final String GUID = "guid";
    private static final String USERID = "userId";

    private String mServiceId;
    private String mAgentId;
    private String mUserId;
    private String mGuid;
    private UploadImageCustomView uploadView;

    @Override
    public void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.activity_upload_rent_contract);
        getIntentData();
        initTitle();
        initContent();
    }

    private void getIntentData() {
        mServiceId = getIntent().getStringExtra(SERVICEID);
        mAgentId = getIntent().getStringExtra(AGENTID);
        mGuid = getIntent().getStringExtra(GUID);
        mUserId = getIntent().getStringExtra(USERID);
    }

    private void initContent() {
        uploadView = (UploadImageCustomView) findViewByID(R.id.uploadView);
        uploadView.init(this, Constant.PICTURE_TYPE_BROKER_PACT, 5);
        // Passes the caller's guid to the upload view; getGuid later supplies the value put into
        // the submitted entry.
        uploadView.setGuid(mGuid);
        findViewByID(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry built per click with no reason field; userId comes from the launching
                // intent and may be null.
                if (checkInputInfo()) {
                    BrokerApplyRefundEntry entry = new BrokerApplyRefundEntry();
                    entry.serviceId = mServiceId;
                    entry.agentId = mAgentId;
                    entry.guid = uploadView.getGuid();
                    entry.state = UPLOAD_CONTRACT;
                    entry.userId = mUserId;
                    new SubmitRentContractLoader(BrokerUploadRentContractActivity.this, entry).execute();
                }
            }
        });
    }

    /**
     * Returns false with no message when no photo is present, so the button appears to do nothing.
     */
    private boolean checkInputInfo() {
        return uploadView.getPicsCount() > 0;
    }

    private void initTitle() {
        // 标题栏
        SupportBar bar = new SupportBar(this);
        TextView title = bar.getTitle();
        title.setText(R.string.upload_rent_contract);
    }

    /**
     * Forwards each activity result to the upload view; the view is null until initContent runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uploadView != null) {
            uploadView.onActivityForResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses request code 0, so startActivity is used and no result reaches the caller.
     */
    public static void open(Activity activity, String serviceId, String guid, String agentId, String userId) {
        open(activity, serviceId, guid, agentId, 0, userId);
    }

    /**
     * Only the service and agent ids are checked; an empty id makes the call a no-op. A positive
     * request code lets the caller receive RESULT_OK.
     */
    public static void open(Activity activity, String serviceId, String guid, String agentId, int requestCode, String userId) {
        if (!EmptyUtil.isEmpty(serviceId) && !EmptyUtil.isEmpty(agentId)) {
            Intent intent = new Intent(activity, BrokerUploadRentContractActivity.class);
            intent.putExtra(SERVICEID, serviceId);
            intent.putExtra(AGENTID, agentId);
            intent.putExtra(GUID, guid);
            intent.putExtra(USERID, userId);
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Tracks one submission with two flags: mIsLoading from execute until notifyLoadEnd, and
     * mIsLoadSuccess afterwards. The activity is held through a WeakReference so an in-flight
     * request does not keep a closed activity reachable.
     */
    private static class SubmitRentContractLoader extends ApiRequestSocketUiCallback.UiCallback<SimpleOrderNoResult> implements Available {
        private WeakReference<BrokerUploadRentContractActivity> mActivityRef;
        /**
         * Created in the dialog's onCreate and set to null in notifyLoadEnd.
         */
        private WeakReference<TextView> mDialogText;
        private WeakReference<View> mDialogBtnRetry;
        private boolean mIsLoadSuccess;
        private boolean mIsLoading;
        private FreeDialog mDialog;
        private BrokerApplyRefundEntry info;

        public SubmitRentContractLoader(BrokerUploadRentContractActivity supportActivity, BrokerApplyRefundEntry entry) {
            super();
            setFlagShow(7);
            mActivityRef = new WeakReference<BrokerUploadRentContractActivity>(supportActivity);
            info = entry;
        }

        private BrokerUploadRentContractActivity getBrokerUploadRentContractActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

        /**
         * A second call while loading throws, and a call after a successful load returns without
         * effect. Only the flag changes are under the lock.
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
         * Throws unless a load is active. It clears the dialog and view references inside the
         * lock, then dismisses the saved dialog outside it. With mDialog null afterwards,
         * isAvailable becomes false.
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
            // The request starts in the dialog's onCreate, so the views used by startApi
            // already exist.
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
            // The dialog ignores back and outside touches; the Cancel button's cancel() fires this
            // listener, which ends the load with false.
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
         * Hides the retry button before each send so it only reappears after a new network error.
         * When the activity reference is empty, the method returns and the dialog stays open.
         */
        private void startApi() {
            mDialogBtnRetry.get().setVisibility(View.GONE);
            BrokerUploadRentContractActivity supportActivity = getBrokerUploadRentContractActivity();
            if (supportActivity == null) {
                return;
            }
            BrokerApplyRefundApi api = new BrokerApplyRefundApi(this);
            api.setOption(info);
            api.execute(this);
        }

        @Override
        public boolean isAvailable() {
            final BrokerUploadRentContractActivity activity = mActivityRef.get();
            // False when the activity is gone or unavailable, or after notifyLoadEnd has cleared
            // the dialog.
            return activity != null && activity.isAvailable() && mDialog != null;
        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleOrderNoResult> response, Exception exception, SocketApiResponse.SARespFrom socketFrom) {
            // A network error keeps the dialog and the active load, leaving retry and cancel to
            // the user.
            if (ExceptionUtil.isNetworkException(exception)) {
                final TextView dialogText = mDialogText.get();
                final View dialogButton = mDialogBtnRetry.get();
                if (dialogText != null && dialogButton != null) {
                    dialogText.setText("网络错误\n解决问题后点击重试");
                    dialogButton.setVisibility(View.VISIBLE);
                }
            } else {
                BrokerUploadRentContractActivity activity = getBrokerUploadRentContractActivity();
                if (activity != null) {
                    // A null response or any non-zero status shows the failure toast. For example,
                    // status 2 with a null exception still leads to notifyLoadEnd(true), which
                    // marks this loader as succeeded.
                    if (response == null || response.getStatusCode() != 0) {
                        ToastUtil.showShort(R.string.operate_failed);
                    } else {
                        ToastUtil.showShort(R.string.operate_success);
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                    // Ends the load for both toast branches; any exception that reaches this
                    // branch passes false.
                    notifyLoadEnd(exception == null);
                }
            }
        }
    }
}
