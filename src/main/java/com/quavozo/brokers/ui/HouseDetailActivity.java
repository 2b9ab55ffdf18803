/*
 * Shows the detail screen for one house listing and, for brokers, lets them put it online or take
 * it offline and change its price. open() passes the house id and broker flag, onCreateSupport
 * reads them and calls loadHouseDetail, and DetailCallback hands the reply to onShowDetailEnd,
 * which fills the content area by property type and sets the title. The state label opens a
 * confirmation that runs OnlineLoader, and the price label opens UpdatePrice, which runs
 * UpdatePriceLoader. Both loaders block behind a progress dialog that offers retry on network
 * errors; on success they either patch mHouseDetail.state in place or reload the whole detail.
 */
package com.quavozo.brokers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.Intents;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.HouseDetailPreviewApi;
import com.quavozo.brokers.api.impl.HouseOnlineOfflineApi;
import com.quavozo.brokers.api.impl.HouseUpdatePriceApi;
import com.quavozo.brokers.api.impl.entity.House;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.LoadLayoutZhuzhaiOrBieShuUtil;
import com.quavozo.brokers.util.ShangPuOrXieZiLou;
import com.quavozo.brokers.util.SimpleTextDialog;
import com.quavozo.brokers.util.ToastUtil;
import com.quavozo.brokers.widget.loadingLayout.LoadingLayout;

import java.lang.ref.WeakReference;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.lang.Available;
import support.vx.lang.Logx;
import support.vx.lang.ProgressInfo;
import support.vx.util.EmptyUtil;
import support.vx.util.ExceptionUtil;
import support.vx.widget.FreeDialog;

public class HouseDetailActivity extends SupportActivity {

    /**
     * Intent extra key for the broker flag; open() writes it and onCreateSupport reads it with a
     * default of false, so an intent built without it never shows the update bar.
     */
    private static final String IS_BROKER = "is_dd";
    /**
     * App-wide login data; loadHouseDetail and both loaders read the logged-in user from it.
     */
    private MainData mData = (MainData)MainData.getInstance();
    public ImageView mIvCode_iv;
    private String mHouseId;
    /**
     * Null until a load ends, and set to null again when a load returns no house; OnlineLoader
     * changes its state field in place, and the state label and confirmation text are both derived
     * from that field.
     */
    private House mHouseDetail;
    private ViewPager mImagesPager;
    private LinearLayout mContent;
    private LoadingLayout mLoadingLayout;
    private SupportBar mSupportBar;
    private ScrollView mScroll;
    /**
     * onShowDetailEnd shows the update bar only when this is true and the listing's authStatus and
     * isManageByAgent are both "1".
     */
    private boolean isBroker;
    /**
     * Built in onCreateSupport after setContentView, because its constructor looks up views in
     * this activity's layout.
     */
    private HouseDetaliInfoView mInfoView;


    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        // Read first so the loadHouseDetail call at the end of this method has an id to send.
        mHouseId = getIntent().getStringExtra(Intents.EXTRA_HOUSE_ID);
        setContentView(R.layout.house_shop_detail_activity);
        // 标题
        mSupportBar = new SupportBar(this);
        // Left empty here; titleType sets it only once a detail with property type 1 to 5 arrives.
        mSupportBar.getTitle().setText("");
        /* scroll 中的 内 container */
        mContent = (LinearLayout)findViewByID(R.id.linearHouseType);

        /* 加载房源 详情*/
        mLoadingLayout = (LoadingLayout)findViewByID(R.id.loading_layout);
        // Retry from the empty state repeats the whole detail request.
        mLoadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void retry() {
                loadHouseDetail();
            }
        });

        isBroker = getIntent().getBooleanExtra(IS_BROKER,false);
        // Must come after setContentView, and before loadHouseDetail, so that onShowDetailEnd can
        // reach the update bar views.
        mInfoView = new HouseDetaliInfoView();
        loadHouseDetail();
    }


    public void setIvCode(ImageView iv_code) {
        this.mIvCode_iv = iv_code;
    }

    /**
     * Called on start, on retry and after a successful price change; each call hides the content
     * and shows the spinner until onShowDetailEnd runs.
     */
    public void loadHouseDetail() {
        showLoading();
        HouseDetailPreviewApi api = new HouseDetailPreviewApi(this);
        api.setHouseId(mHouseId);
        // 已登录时附带用户id
        if(mData.getUserData().isUserLogin()){
            api.setUserId(mData.getUserData().getLoginUser(false).userId);
        }
        // A new DetailCallback per call, holding this activity only weakly.
        api.execute(new DetailCallback(this));
    }

    /**
     * Left empty, so the spinner comes only from showLoading.
     */
    private void onShowDetailLoading(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {

    }

    private void onShowDetailProgress(ApiResponse<House> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {

    }
    /**
     * Takes the House from result.getEntity().result; a null result, a null entity or a null
     * payload all lead to the empty state, and the exception argument is not read, so a request
     * that failed with an exception also shows the empty state.
     */
    private void onShowDetailEnd(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
        House house = null;
        if (result != null) {
            ApiResponse.Entity<House> entity = result.getEntity();
            house = entity == null ? null : entity.result;
        }
        mHouseDetail = house;

        if (mHouseDetail == null) {
            // The empty-state message says the listing has been taken offline.
            mLoadingLayout.setEmptyInfo("该房源已下架");
            mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_empty);
        } else {
            hideLoading();
            // Sets the state label before the bar's visibility is decided, so the label is already
            // right when the bar appears.
            updateHouseStae();
            // All three must hold: authStatus "1", opened with the broker flag, and
            // isManageByAgent "1"; otherwise the bar with the state and price actions is hidden,
            // on a reload as well as on the first load.
            if("1".equals(mHouseDetail.authStatus)&&isBroker&&"1".equals(mHouseDetail.isManageByAgent)){//已认证
                mInfoView.houseUpdateView.setVisibility(View.VISIBLE);
            }else{//未认证
                mInfoView.houseUpdateView.setVisibility(View.GONE);
            }

            // propertyType is a numeric string; text that is not an integer makes Integer.parseInt
            // throw NumberFormatException here. Codes outside 1 to 5 fill no layout and leave the
            // title unchanged.
            int propertyType = Integer.parseInt(mHouseDetail.propertyType); // 房屋类型
            switch (propertyType) {
                case 1:
                case 2:
                case 3: {
                    // Types 1 to 3 share the residential layout helper and types 4 and 5 the shop
                    // and office helper; both write their views into mContent.
                    LoadLayoutZhuzhaiOrBieShuUtil zhuzhaiOrBieShu = new LoadLayoutZhuzhaiOrBieShuUtil(this, mContent);
                    zhuzhaiOrBieShu.houseData(mHouseDetail);
                    break;
                }
                case 4:
                case 5: {
                    ShangPuOrXieZiLou shangPuOrXieZiLou = new ShangPuOrXieZiLou(getContext(), mContent ,mLoadingLayout,1);
                    shangPuOrXieZiLou.houseData(mHouseDetail);
                    break;
                }
            }
            titleType(propertyType);
        }

    }

    /**
     * Maps the same codes 1 to 5 to the titles for residence, apartment, villa, shop and office
     * details; any other code leaves the current title as it is.
     */
    private void titleType(int propertyType) {
        switch (propertyType) {
            case 1:
                mSupportBar.getTitle().setText("住宅详情");
                break;
            case 2:
                mSupportBar.getTitle().setText("公寓详情");
                break;
            case 3:
                mSupportBar.getTitle().setText("别墅详情");
                break;
            case 4:
                mSupportBar.getTitle().setText("商铺详情");
                break;
            case 5:
                mSupportBar.getTitle().setText("写字楼详情");
                break;
        }
    }

    /**
     * showLoading and hideLoading switch the content's visibility against the loading layout's
     * status, so only one of the two is shown at a time.
     */
    private void showLoading() {
        mContent.setVisibility(View.GONE);
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading);
    }

    private void hideLoading() {
        mContent.setVisibility(View.VISIBLE);
        mLoadingLayout.setLoadingStatus(LoadingLayout.Status.loading_success);
    }

    /**
     * Holds the current confirmation dialog, so a second tap on the state label dismisses the
     * previous one before opening another.
     */
    private SimpleTextDialog mDialog;
    /** 房源上下架 */
    private void houseUnline(final House item) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The message follows mHouseDetail.state: "0" asks to put the listing online; any other
        // value asks to take it offline, with an added warning about paying the service fee again
        // when isThreeRealHouse() is true.
        mDialog = new SimpleTextDialog(getContext(), "提示", (("0".equals(mHouseDetail.state)) ? "确定要上架此房源吗？" : mHouseDetail.isThreeRealHouse() ? "房源下架后重新上架需要重新支付服务费，确定要将此房源下架吗？" : "确定要下架此房源吗？"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Going online is refused with a toast unless isRealHouse is "1", while
                        // going offline has no such check. The requested state is the opposite of
                        // the current one: state "0" sends "1", and any other state sends "0".
                        if ("0".equals(mHouseDetail.state) && !"1".equals(mHouseDetail.isRealHouse)) {
                            ToastUtil.showShort("您没有此权限,请联系房东上架");
                        } else {
                            new OnlineLoader(HouseDetailActivity.this, item, ("0".equals(mHouseDetail.state) ? "1" : "0")).execute();
                        }
                    }
                });
        mDialog.show();
    }

    /**
     * The label offers putting the listing online when state is "0" and taking it offline for any
     * other value, matching what houseUnline will request.
     */
    public void updateHouseStae() {
        mInfoView.houseUpdateState.setText("0".equals(mHouseDetail.state) ? "房源上架" : "房源下架");
    }

    /**
     * Entry point for other screens; the flag, together with the listing's own fields, decides
     * whether the update bar appears.
     */
    public static void open(Activity activity, String houseId,boolean isBroker) {
        Intent intent = new Intent(activity, HouseDetailActivity.class);
        intent.putExtra(Intents.EXTRA_HOUSE_ID, houseId);
        intent.putExtra(IS_BROKER,isBroker);
        activity.startActivity(intent);
    }

    /**
     * Static and holding the activity through a WeakReference, so a pending request does not keep
     * a closed activity alive; each hook does nothing once the activity has been collected and
     * otherwise forwards to the matching onShowDetail method.
     */
    private static class DetailCallback extends ApiRequestSocketUiCallback.UiCallback<House> {
        private WeakReference<HouseDetailActivity> mActivity;

        public DetailCallback(HouseDetailActivity activity) {
            mActivity = new WeakReference<HouseDetailActivity>(activity);
            setFlagShow(7);
        }

        @Override
        protected void onShowLoading(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
            HouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailLoading(result, exception, from);
            }
        }

        @Override
        protected void onShowProgress(ApiResponse<House> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {
            HouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailProgress(result, progressInfo, exception, from);
            }
        }

        @Override
        protected void onShowEnd(ApiResponse<House> result, Exception exception, SocketApiResponse.SARespFrom from) {
            HouseDetailActivity activity = mActivity.get();
            if (activity != null) {
                activity.onShowDetailEnd(result, exception, from);
            }
        }
    }

    /**
     * Runs one online or offline request behind a modal dialog; the house is fixed at
     * construction, and the tag is the state to send, "1" for online or "0" for offline.
     */
    private static class OnlineLoader extends ApiRequestSocketUiCallback.UiCallback<SimpleResult> implements Available {
        private WeakReference<HouseDetailActivity> mActivityRef;
        private String mOnLineOffLineTag;
        private FreeDialog mDialog;
        /**
         * mIsLoading and mIsLoadSuccess are read and written under this object's lock in execute
         * and notifyLoadEnd; they track whether a run is in flight and whether the last run ended
         * with success.
         */
        private boolean mIsLoading;
        /**
         * Weak links to the dialog's message text and retry button, set in the dialog's onCreate
         * and cleared by notifyLoadEnd.
         */
        private WeakReference<TextView> mDialogText;
        private WeakReference<View> mDialogBtnRetry;
        private boolean mIsLoadSuccess;
        private final House mHouse;

        public OnlineLoader(HouseDetailActivity activity, House house, String tag) {
            setFlagShow(7);
            mActivityRef = new WeakReference<HouseDetailActivity>(activity);
            mHouse = house;
            mOnLineOffLineTag = tag;
        }

        private HouseDetailActivity getHouseDetailActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

        /**
         * Starting while a run is in flight throws IllegalAccessError, and after a run that ended
         * with success it returns without doing anything, so a loader makes at most one successful
         * run. Otherwise it marks the run started and opens the dialog, which sends the request.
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
         * Ends a run: records the outcome and clears the dialog and its views under the lock, then
         * dismisses the dialog outside the lock if it is still showing. With no run in flight it
         * throws IllegalStateException, so each run has to end here exactly once, either through
         * the cancel listener with false or through onShowEnd.
         */
        private void notifyLoadEnd(boolean success) {
            Dialog dialog;
            synchronized (this) {
                if (!mIsLoading) {
                    throw new IllegalStateException("已经加载结束或者尚未开始");
                }
                mIsLoadSuccess = success;
                mIsLoading = false;
                dialog = mDialog;
                mDialog = null;
                mDialogText = null;
                mDialogBtnRetry = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private void load() {
            // The request starts from the dialog's onCreate. mDialogText and mDialogBtnRetry are
            // assigned only there, so startApi and the callbacks depend on the dialog having
            // been shown first.
            mDialog = new FreeDialog(mActivityRef.get(), R.layout.house_list_dialog_load_cityarea) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    // 初始化dialog 的ui
                    TextView dialogText = (TextView)findViewByID(R.id.text);
                    dialogText.setText("提示");
                    TextView title = (TextView)findViewByID(R.id.title);
                    title.setText("正在执行操作");
                    View dialogBtnCancel = findViewByID(R.id.btnCancel);
                    View dialogBtnRetry = findViewByID(R.id.btnOk);
                    mDialogText = new WeakReference<TextView>(dialogText);
                    mDialogBtnRetry = new WeakReference<View>(dialogBtnRetry);

                    // 初始化dialog后设置数据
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
            // Back presses and outside touches cannot dismiss the dialog, so the cancel button is
            // the way to cancel, and its cancel() reaches the listener below, which ends the run
            // as a failure.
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
         * Hides retry for the new attempt, then builds the request from the captured house's id
         * and owner id, the logged-in user's id and the target state. The loader is passed both to
         * the Api constructor and as the callback. Nothing is sent if the activity is gone.
         */
        private void startApi() {
            mDialogBtnRetry.get().setVisibility(View.GONE);
            HouseDetailActivity activity = getHouseDetailActivity();
            if (activity != null) {
                User user = activity.mData.getUserData().getLoginUser(false);
                HouseOnlineOfflineApi api = new HouseOnlineOfflineApi(this);
                api.setHouseId(mHouse.houseId);
                api.setHouseUserId(mHouse.userId);
                api.setUserId(user.userId);
                api.setState(mOnLineOffLineTag);
                api.execute(this);
            }
        }

        /**
         * True only while the activity exists, the activity reports itself available, and a dialog
         * is still attached, which holds from load until notifyLoadEnd.
         */
        @Override
        public boolean isAvailable() {
            HouseDetailActivity activity = mActivityRef.get();
            if (activity == null || !activity.isAvailable() || mDialog == null) {
                return false;
            }
            return true;
        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            // A network exception keeps the dialog open with an error text and the retry button
            // and does not end the run; the user then either retries or cancels.
            if (ExceptionUtil.isNetworkException(exception)) {
                TextView textView = mDialogText.get();
                View btnRetry = mDialogBtnRetry.get();
                if (textView != null && btnRetry != null) {
                    textView.setText("网络错误\n解决问题后点击重试");
                    btnRetry.setVisibility(View.VISIBLE);
                } else {
                    Logx.e("CityAreaLoader onShowEnd textView or btnRetry is null");
                }
            } else {
                HouseDetailActivity activity = getHouseDetailActivity();
                if (activity != null) {
                    // Success needs both an OK response and a non-null entity; then state becomes
                    // "0" for tag "0" and "1" otherwise, and the label is refreshed without
                    // reloading. Example: tag "1" on a listing in state "0" sets state "1", and
                    // the label switches to the take-offline text.
                    if (result != null && result.isOk()) {
                        ApiResponse.Entity<SimpleResult> entity = result.getEntity();
                        if (entity != null) {
                            activity.mHouseDetail.state=(mOnLineOffLineTag.equals("0") ? "0" : "1");
                            activity.updateHouseStae();
                            Toast.makeText(activity,"操作成功！",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity,"操作失败！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity,"操作失败！",Toast.LENGTH_SHORT).show();
                    }
                    // The run ends with success exactly when no exception came with the response,
                    // whatever toast was shown; after such an end, a later execute on this loader
                    // returns at once.
                    notifyLoadEnd(exception == null);
                }
            }
        }

        /**
         * Replaces the dialog text with the working message when the request starts.
         */
        @Override
        protected void onShowLoading(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            TextView textView = mDialogText.get();
            if (textView != null) {
                textView.setText("正在执行操作...");
            } else {
                Logx.e("CityAreaLoader onShowLoading textView is null");
            }
        }

        @Override
        protected void onShowProgress(ApiResponse<SimpleResult> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {
            TextView textView = mDialogText.get();
            if (textView != null) {
                // Percent from ProgressInfo; zero or less keeps the previous text, while 45, for
                // example, shows the working message followed by 45%.
                int p = progressInfo.getProgressPercentInt();
                if (p > 0) {
                    textView.setText("正在执行操作..." + p + "%");
                }
            } else {
                Logx.e("CityAreaLoader onShowProgress textView is null");
            }
        }
    }

    /**
     * Same run lifecycle as OnlineLoader, sending mPrice as the new price. The house and owner ids
     * are read from the activity's current mHouseDetail when each attempt starts.
     */
    private static class UpdatePriceLoader extends ApiRequestSocketUiCallback.UiCallback<SimpleResult> implements Available {
        private WeakReference<HouseDetailActivity> mActivityRef;
        /**
         * The price text as entered in UpdatePrice, already trimmed and checked there to be a
         * positive integer.
         */
        private String mPrice;
        private FreeDialog mDialog;
        private boolean mIsLoading;
        private WeakReference<TextView> mDialogText;
        private WeakReference<View> mDialogBtnRetry;
        private boolean mIsLoadSuccess;

        public UpdatePriceLoader(HouseDetailActivity activity, String price) {
            setFlagShow(7);
            mActivityRef = new WeakReference<HouseDetailActivity>(activity);
            mPrice = price;
        }

        private HouseDetailActivity getHouseDetailActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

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

        private void notifyLoadEnd(boolean success) {
            Dialog dialog;
            synchronized (this) {
                if (!mIsLoading) {
                    throw new IllegalStateException("已经加载结束或者尚未开始");
                }
                mIsLoadSuccess = success;
                mIsLoading = false;
                dialog = mDialog;
                mDialog = null;
                mDialogText = null;
                mDialogBtnRetry = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private void load() {
            mDialog = new FreeDialog(mActivityRef.get(), R.layout.house_list_dialog_load_cityarea) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    // 初始化dialog 的ui
                    TextView dialogText = (TextView)findViewByID(R.id.text);
                    dialogText.setText("提示");
                    TextView title = (TextView)findViewByID(R.id.title);
                    title.setText("正在执行操作");
                    View dialogBtnCancel = findViewByID(R.id.btnCancel);
                    View dialogBtnRetry = findViewByID(R.id.btnOk);
                    mDialogText = new WeakReference<TextView>(dialogText);
                    mDialogBtnRetry = new WeakReference<View>(dialogBtnRetry);

                    // 初始化dialog后设置数据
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

        private void startApi() {
            mDialogBtnRetry.get().setVisibility(View.GONE);
            HouseDetailActivity activity = getHouseDetailActivity();
            if (activity != null) {
                User user = activity.mData.getUserData().getLoginUser(false);
                HouseUpdatePriceApi api = new HouseUpdatePriceApi(this);
                // The ids come from whatever detail the activity holds when this attempt starts,
                // so a retry after a reload uses the reloaded house.
                api.setHouseId(activity.mHouseDetail.houseId);
                api.setHouseUserId(activity.mHouseDetail.userId);
                api.setUserId(user.userId);
                api.setPrice(mPrice);
                api.execute(this);
            }
        }

        @Override
        public boolean isAvailable() {
            HouseDetailActivity activity = mActivityRef.get();
            if (activity == null || !activity.isAvailable() || mDialog == null) {
                return false;
            }
            return true;
        }

        @Override
        protected void onShowEnd(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            if (ExceptionUtil.isNetworkException(exception)) {
                TextView textView = mDialogText.get();
                View btnRetry = mDialogBtnRetry.get();
                if (textView != null && btnRetry != null) {
                    textView.setText("网络错误\n解决问题后点击重试");
                    btnRetry.setVisibility(View.VISIBLE);
                } else {
                    Logx.e("CityAreaLoader onShowEnd textView or btnRetry is null");
                }
            } else {
                HouseDetailActivity activity = getHouseDetailActivity();
                if (activity != null) {
                    if (result != null && result.isOk()) {
                        ApiResponse.Entity<SimpleResult> entity = result.getEntity();
                        if (entity != null) {
                            // On success the whole detail is fetched again instead of patching a
                            // field, so the screen shows the price the server now holds; this also
                            // runs the layout helper into mContent again and rechecks the update
                            // bar.
                            activity.loadHouseDetail();
                            Toast.makeText(activity,"操作成功！",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity,"操作失败！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity,"操作失败！",Toast.LENGTH_SHORT).show();
                    }
                    // Same outcome rule as OnlineLoader: success means no exception arrived with
                    // the response.
                    notifyLoadEnd(exception == null);
                }
            }
        }

        @Override
        protected void onShowLoading(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
            TextView textView = mDialogText.get();
            if (textView != null) {
                textView.setText("正在执行操作...");
            } else {
                Logx.e("CityAreaLoader onShowLoading textView is null");
            }
        }

        @Override
        protected void onShowProgress(ApiResponse<SimpleResult> result, ProgressInfo progressInfo, Exception exception, SocketApiResponse.SARespFrom from) {
            TextView textView = mDialogText.get();
            if (textView != null) {
                int p = progressInfo.getProgressPercentInt();
                if (p > 0) {
                    textView.setText("正在执行操作..." + p + "%");
                }
            } else {
                Logx.e("CityAreaLoader onShowProgress textView is null");
            }
        }
    }


    /**
     * Inner rather than static because it reads the activity's mHouseDetail for the unit and
     * starts UpdatePriceLoader with the activity; the price label builds a new instance on each
     * tap.
     */
    public class UpdatePrice {

        private FreeDialog mDialog;
        private TextView mTitle,priceUnit;
        private EditText mMessage;
        public View mOkBtn,mCancelBtn;
        private  Context mContext;
        public UpdatePrice(Context context){
            mContext = context;
        }

        /**
         * The views are looked up in the dialog's onCreate, which runs during show(), so
         * initView's lookups depend on the dialog being shown first. Tapping outside dismisses it
         * without sending anything.
         */
        public void show() {
            mDialog = new FreeDialog(mContext,R.layout.dialog_price_updete) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    initView();
                }
            };
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }

        private void initView(){
            mTitle = (TextView) mDialog.findViewByID(R.id.dialogTitle);
            priceUnit = (TextView) mDialog.findViewByID(R.id.priceUnit);
            mMessage = (EditText) mDialog.findViewByID(R.id.message);
            mOkBtn = mDialog.findViewByID(R.id.okBtn);
            mCancelBtn = mDialog.findViewByID(R.id.cancelBtn);

            mTitle.setText("修改价格");
            // The unit follows the property type: "5" shows a per-square-metre-per-day unit, and
            // every other type shows a per-month unit.
            priceUnit.setText( "5".equals(mHouseDetail.propertyType)?"元/平/天":"元/月");
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = mMessage.getText().toString().trim();
                    // EmptyUtil runs first, so parseInt only sees non-empty text; "0" or "-5" keep
                    // the dialog open with a toast asking for a price, while "3000" closes it and
                    // starts the request.
                    if (EmptyUtil.isEmpty(price)||Integer.parseInt(price)<=0){
                        ToastUtil.showLong("请输入价格");
                    }else{
                        mDialog.dismiss();
                        new UpdatePriceLoader(HouseDetailActivity.this, price).execute();
                    }
                }
            });

            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Holds the update bar and its two action labels; its views come from the activity's layout,
     * so it can be built only after setContentView.
     */
    public class HouseDetaliInfoView{
        private View houseUpdateView;
        private TextView houseUpdateState,houseUpdatePrice;

        public HouseDetaliInfoView(){
            initView();
        }

        private void initView(){
            houseUpdateView = findViewByID(R.id.houseUpdateView);
            houseUpdateState = (TextView) findViewByID(R.id.houseUpdateState);
            houseUpdatePrice = (TextView) findViewByID(R.id.houseUpdatePrice);
            // Tapping the state label opens the confirmation for the detail held at tap time;
            // tapping the price label opens a fresh price dialog each time.
            houseUpdateState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    houseUnline(mHouseDetail);
                }
            });

            houseUpdatePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     UpdatePrice dialog = new UpdatePrice(getContext());
                    dialog.show();
                }
            });
        }
    }
}
