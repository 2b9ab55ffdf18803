/*
 * Login screen. login trims the mobile number and password, rejects empty ones with a toast,
 * disables the button and sends UserLoginApi. LoginCallback re-enables the button. On success it
 * stores the returned User through UserData and closes the screen. If the request threw, it shows
 * a network toast; otherwise it shows a wrong-credentials toast.
 */
package com.quavozo.brokers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.UserLoginApi;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.ToastUtil;

import support.vx.app.SupportBar;
import support.vx.lang.WeakObject;
import support.vx.util.EmptyUtil;

/**
 * 登录：手机号和密码，成功后保存用户并关闭
 */
public class UserLoginActivity extends BaseActivity {
    private MainData mData = (MainData) MainData.getInstance();
    private EditText mMobile;
    private EditText mPassword;
    private View mLoginBtn;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        new SupportBar(this).getTitle().setText("登录");
        mMobile = (EditText) findViewByID(R.id.mobileEdit);
        mPassword = (EditText) findViewByID(R.id.passwordEdit);
        mLoginBtn = findViewByID(R.id.loginBtn);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String mobile = mMobile.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (EmptyUtil.isEmpty(mobile) || EmptyUtil.isEmpty(password)) {
            ToastUtil.showShort("需要输入手机号和密码");
            return;
        }
        // Disabled while the request runs, so repeated taps do not send duplicate logins. Each
        // callback path that still has the activity enables it again.
        mLoginBtn.setEnabled(false);
        UserLoginApi api = new UserLoginApi(this);
        api.setMobile(mobile);
        api.setPassword(password);
        api.execute(new LoginCallback(this));
    }

    private static class LoginCallback extends ApiRequestSocketUiCallback.UiCallback<User> {
        /**
         * A weak reference, so a pending request does not keep a closed screen in memory.
         */
        private WeakObject<UserLoginActivity> mActivity;

        LoginCallback(UserLoginActivity activity) {
            mActivity = WeakObject.create(activity);
            setFlagShow(4);
        }

        @Override
        protected void onShowEnd(ApiResponse<User> result, Exception exception, SocketApiResponse.SARespFrom from) {
            UserLoginActivity activity = mActivity.get();
            if (activity == null) {
                // The screen has been collected, so there is no view left to update.
                return;
            }
            activity.mLoginBtn.setEnabled(true);
            // Success needs every level present. A response that is not ok, or that carries no
            // User, falls through to the toasts.
            if (result != null && result.isOk() && result.getEntity() != null && result.getEntity().result != null) {
                activity.mData.getUserData().setLoginUser(result.getEntity().result);
                activity.finish();
            } else if (exception != null) {
                ToastUtil.showShort("网络错误，请稍后重试");
            } else {
                // Reached when neither a User nor an exception came back, including a null result.
                ToastUtil.showShort("手机号或密码错误");
            }
        }
    }
}
