/*
 * Shows an introduction screen with a list of featured brokers and routes the user on by login and
 * account state. onCreateSupport first decides whether a paid user skips straight to MainActivity,
 * then builds the list, the title bar, the logout dialog and the buttons. onResume refreshes the
 * login state; once the user is logged in, loadUserData fetches the user, stores it in MainData
 * and calls isPerfectDataOrPayMent. That method then opens MainActivity, asks for profile data, or
 * asks for a deposit through getOrderNo. When the intent extra "BrokersIntroductionActivity" holds
 * that same string, the screen is information only: there is no redirect, back is shown, logout
 * and the bottom bar are hidden, and the first back press is accepted.
 */
package com.quavozo.brokers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.SuperBrokers;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.dialog.ExitLoginDialog;
import com.quavozo.brokers.util.CallPhoneUtil;
import com.quavozo.brokers.util.SimpleTextDialog;
import com.quavozo.brokers.util.api.BrokerExcellentManager;
import com.quavozo.brokers.util.api.GetOrderNoManager;
import com.quavozo.brokers.util.api.UserManager;
import com.quavozo.brokers.util.sapi.HeadViewDisplayer;

import java.util.List;

import support.vx.app.SupportBar;
import support.vx.imageloader.ImageLoader;
import support.vx.lang.Logx;
import support.vx.util.BitmapUtil;
import support.vx.widget.ArrayAdapterSupport;
import support.vx.widget.swipe.SwipeAdapter;

/**
 * 网络经纪人介绍
 */
public class BrokersIntroductionActivity extends BaseActivity {


    /**
     * onActivityResult handles only this request code, and a RESULT_OK result for it opens
     * MainActivity and finishes this screen.
     */
    public static final int REQUEST_CODE_PAY = 0x5;
    private MainData mData = (MainData) MainData.getInstance();
    private User mUser;
    /**
     * Both dialogs are kept as fields so onPause can cancel whichever is showing; each show call
     * replaces the field with a new dialog.
     */
    SimpleTextDialog dialogPerfectData;
    SimpleTextDialog dialog;
    private View back;
    private TextView supportBarRight;
    private LinearLayout linear_bottom;
    private View mViewLogin;
    private ExitLoginDialog mExitLoginDialog;
    private ListView mListView;
    private ScrollView mScrollView;
    private DataAdapter mAdapter;
    /**
     * Read once in onCreateSupport and checked again in onResume and confirmBackPressed; equal to
     * "BrokersIntroductionActivity" only in information-only mode.
     */
    private String mGetIntentData;

    private String mOrderNo;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);

        mGetIntentData = getIntent().getStringExtra("BrokersIntroductionActivity");

        // In normal mode, a stored user who has already paid needs no introduction, so the screen
        // forwards to MainActivity.
        if (!"BrokersIntroductionActivity".equals(mGetIntentData)) {
            User loginUser = mData.getUserData().getLoginUser(false);
            if (null != loginUser) {
                boolean payMent = loginUser.isPayMent();
                if (payMent) {
                    Intent intent = new Intent(BrokersIntroductionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    // Returning here stops before setContentView, so no views or listeners are
                    // built for a screen that is already finishing.
                    return;
                }
            }
        }


        setContentView(R.layout.activity_brokers_introduction);

        mScrollView = (ScrollView) findViewByID(R.id.scrollView);
        // Lets the scroll view take focus ahead of its children, so the embedded list does not
        // grab focus first.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mListView = (ListView) findViewByID(R.id.lvBrokerIntroduce);
        linear_bottom = (LinearLayout) findViewByID(R.id.linear_bottom);
        // The swipe wrapper is given the data adapter, but the list view is handed mAdapter
        // itself.
        SwipeAdapter<Adapter> mSwipeAdapter = new SwipeAdapter<Adapter>();
        mAdapter = new DataAdapter(this, mSwipeAdapter);
        mSwipeAdapter.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
        // Brokers load asynchronously and are appended to mAdapter when the listener fires.
        excellentBrokers();
        SupportBar supportBar = new SupportBar(getContext());
        supportBar.getTitle().setText("网络经纪人介绍");
        back = supportBar.getBack();
        // Back starts hidden; isFromMyAndGoneView shows it again in information-only mode.
        back.setVisibility(View.GONE);
        supportBarRight = (TextView) findViewByID(R.id.supportBarRight);
        supportBarRight.setText("退出登录");
        //退出登录弹框
        mExitLoginDialog = new ExitLoginDialog(getContext(), supportBarRight);
        supportBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitLoginDialog.loginOut();
            }
        });

        // After logout, onResume is called directly so the login view and user info are re-applied
        // for the logged-out state.
        mExitLoginDialog.setOnItemClickExitLogin(new ExitLoginDialog.OnItemClickExitLogin() {
            @Override
            public void onExitLogin() {
                onResume();
            }
        });

        findViewByID(R.id.tvServiceNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhoneUtil.callPhone(getContext(), "确定电话客服?", getResources().getString(R.string.user_one_money_service_num));
            }
        });


        mViewLogin = findViewByID(R.id.withdrawView);
        mViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrokersIntroductionActivity.this, UserLoginActivity.class);
                startActivity(intent);
            }
        });

        findViewByID(R.id.rechargeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A guest is sent to registration; a logged-in user goes through the same state
                // check that loadUserData ends with.
                boolean userLogin = mData.getUserData().isUserLogin();
                if (!userLogin) {
                    Intent intent = new Intent(BrokersIntroductionActivity.this, UserRegisterActivity.class);
                    startActivity(intent);
                } else {
                    isPerfectDataOrPayMent();
                }

            }
        });
    }

    /**
     * Does nothing for a guest; for a logged-in user it only builds GetOrderNoManager and calls
     * initView, and the order result is handled inside that manager.
     */
    private void getOrderNo() {
        boolean userLogin = mData.getUserData().isUserLogin();
        if (userLogin) {
            GetOrderNoManager getOrderNoManager = new GetOrderNoManager(getContext());
            getOrderNoManager.initView();
        }
    }

    /**
     * A null list is ignored; a non-null list is appended to what the adapter already holds rather
     * than replacing it.
     */
    public void excellentBrokers() {

        BrokerExcellentManager brokerExcellentManager = new BrokerExcellentManager(getContext());
        brokerExcellentManager.setOnLoadBrokerListener(new BrokerExcellentManager.OnLoadBrokerListener() {
            @Override
            public void onFinish(List<SuperBrokers> detail) {
                if (detail != null) {
                    mAdapter.addAll(detail);
                    Logx.d(detail.size() + ">>");
                }
            }
        });
        brokerExcellentManager.initView();

    }

    /**
     * Information-only layout: no logout, no bottom actions, and a visible back button.
     */
    private void isFromMyAndGoneView() {
        supportBarRight.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        linear_bottom.setVisibility(View.GONE);
    }

    /**
     * Cancels any open dialog so it is not left showing while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != dialog && dialog.isShowing()) {
            this.dialog.cancel();
        }
        if (null != dialogPerfectData && dialogPerfectData.isShowing()) {
            dialogPerfectData.cancel();
        }
    }

    /**
     * Runs on every resume, so returning from login or registration refreshes the screen: the
     * login view is shown, then hidden again and the user reloaded if someone is logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("BrokersIntroductionActivity".equals(mGetIntentData)) {
            isFromMyAndGoneView();
        } else {
            boolean userLogin = mData.getUserData().isUserLogin();
            mExitLoginDialog.resetUserInfo();
            mViewLogin.setVisibility(View.VISIBLE);
            Logx.d("是否登录--" + userLogin);
            if (userLogin) {
                mViewLogin.setVisibility(View.GONE);
                loadUserData();
            }
        }

    }

    /**
     * A null user is ignored; otherwise the fresh user replaces the stored one and listeners are
     * notified before the state check, so isPerfectDataOrPayMent reads the updated data.
     */
    private void loadUserData() {
        UserManager userManager = new UserManager(getContext());
        userManager.setOnLoadUserListener(new UserManager.OnLoadUserListener() {
            @Override
            public void onFinish(User detail) {
                mUser = detail;
                if (null != mUser) {
                    mData.getUserData().setLoginUser(mUser);//更新数据
                    mData.notifyExternalSettingsChanged();//发送通告
                    isPerfectDataOrPayMent();
                }
            }
        });
        userManager.initView();

    }

    /**
     * Reads the stored user, and with no user it does nothing. Incomplete profile leads to the
     * profile dialog; complete but unpaid leads to the deposit dialog; complete and paid opens
     * MainActivity and finishes.
     */
    private void isPerfectDataOrPayMent() {

        User loginUser = mData.getUserData().getLoginUser(false);

        if (null != loginUser) {
            mUser = loginUser;
            boolean perfectData = mUser.isPerfectData();
            if (perfectData) {
                boolean payMent = mUser.isPayMent();
                if (payMent) {
                    Intent intent = new Intent(BrokersIntroductionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showDialog();
                }

            } else {
                showDialogPerfectData();
            }
        }
    }

    /**
     * Confirming opens UserPerfectDataActivity and closes the dialog.
     */
    public void showDialogPerfectData() {
        this.dialogPerfectData = new SimpleTextDialog(this.getContext(), "完善信息",
                "您还未完成网络经纪人的申请，完成申请还需要您填写认证资料，您要现在就去填写资料吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrokersIntroductionActivity.this, UserPerfectDataActivity.class);
                startActivity(intent);
                dialogPerfectData.cancel();
            }
        });
        dialogPerfectData.show();
    }

    /**
     * Confirming starts the order request through getOrderNo and closes the dialog.
     */
    public void showDialog() {
        this.dialog = new SimpleTextDialog(this.getContext(), "支付保证金",
                "确定支付保证金?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderNo();
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Item type is Object, and getBrokerItemView casts each item to SuperBrokers, which are the
     * only items excellentBrokers adds.
     */
    private class DataAdapter extends ArrayAdapterSupport<Object> {

        private SwipeAdapter<Adapter> mSwipeAdapter;
        private Context mContext;
        private SimpleTextDialog dialog;

        public DataAdapter(Context context, SwipeAdapter<Adapter> swipeAdapter) {
            super(context, 0);
            mSwipeAdapter = swipeAdapter;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getBrokerItemView(position, convertView, parent);
        }


        public View getBrokerItemView(int position, View convertView, ViewGroup parent) {
            SuperBrokers item = (SuperBrokers) getItem(position);
            ViewHolder holder;
            // A new row inflates the layout and caches its three views in a ViewHolder tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_broker_introduction, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) findViewByID(convertView, R.id.userName);
                holder.address = (TextView) findViewByID(convertView, R.id.tvAddress);
                holder.ivPic = (ImageView) findViewByID(convertView, R.id.headImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(item.realName);
            holder.address.setText(item.serviceBusiness);
            // The picture loads asynchronously, cropped to the image view, through a
            // HeadViewDisplayer given the default head drawable.
            ImageLoader.display(item.pictureUrl, holder.ivPic, BitmapUtil.ScaleType.CROP,
                    new HeadViewDisplayer(BrokersIntroductionActivity.this, R.drawable.iv_square_head_portrait));
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView address;
            ImageView ivPic;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code falls through without action.
        switch (requestCode) {

            case REQUEST_CODE_PAY:
                if (Activity.RESULT_OK == resultCode) {

                    //支付成功,进入主页
                    Intent intent = new Intent(BrokersIntroductionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
                break;
        }


    }

    @Override
    public boolean isFinishExit() {
        return true;
    }

    @Override
    protected boolean confirmBackPressed(long lastBackPressedTime) {

        // Information-only mode accepts the first back press.
        if ("BrokersIntroductionActivity".equals(mGetIntentData)) {
            return true;
        }
        // 两秒内再次按返回键则退出
        if (System.currentTimeMillis() - lastBackPressedTime < 2000) {
            return true;
        }

        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        return false;
    }

}
