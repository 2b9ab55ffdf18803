package com.quavozo.brokers.dialog;

import android.content.Context;
import android.view.View;

import com.quavozo.brokers.MainData;
import com.quavozo.brokers.util.SimpleTextDialog;

/**
 * 退出登录：确认后注销并通知页面；标题栏右侧的文字只在登录时显示
 */
public class ExitLoginDialog {
    private MainData mData = (MainData) MainData.getInstance();
    private final Context mContext;
    private final View mBarRight;
    private OnItemClickExitLogin mOnItemClickExitLogin;
    private SimpleTextDialog mDialog;

    public ExitLoginDialog(Context context, View barRight) {
        mContext = context;
        mBarRight = barRight;
    }

    public void setOnItemClickExitLogin(OnItemClickExitLogin onItemClickExitLogin) {
        mOnItemClickExitLogin = onItemClickExitLogin;
    }

    public void loginOut() {
        mDialog = new SimpleTextDialog(mContext, "退出登录", "确定退出登录?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                mData.getUserData().setLoginUser(null);
                resetUserInfo();
                if (mOnItemClickExitLogin != null) {
                    mOnItemClickExitLogin.onExitLogin();
                }
            }
        });
        mDialog.show();
    }

    public void resetUserInfo() {
        mBarRight.setVisibility(mData.getUserData().isUserLogin() ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickExitLogin {
        void onExitLogin();
    }
}
