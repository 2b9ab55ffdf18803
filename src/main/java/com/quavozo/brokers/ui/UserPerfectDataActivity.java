/*
 * Profile completion screen. submit trims the real name and service area, rejects empty ones,
 * requires a logged-in user and sends UserPerfectDataApi with that user's id. SubmitCallback
 * re-enables the button. On success it replaces the stored login user with the returned one and
 * closes the screen; otherwise it shows a network or a generic failure toast.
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
import com.quavozo.brokers.api.impl.UserPerfectDataApi;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.ToastUtil;

import support.vx.app.SupportBar;
import support.vx.lang.WeakObject;
import support.vx.util.EmptyUtil;

/**
 * 完善资料：真实姓名和服务区域，提交成功后保存用户并关闭
 */
public class UserPerfectDataActivity extends BaseActivity {
    private MainData mData = (MainData) MainData.getInstance();
    private EditText mRealName;
    private EditText mServiceArea;
    private View mSubmitBtn;

    @Override
    protected void onCreateSupport(Bundle savedInstanceState) {
        super.onCreateSupport(savedInstanceState);
        setContentView(R.layout.user_perfect_data_activity);
        new SupportBar(this).getTitle().setText("完善资料");
        mRealName = (EditText) findViewByID(R.id.realNameEdit);
        mServiceArea = (EditText) findViewByID(R.id.serviceAreaEdit);
        mSubmitBtn = findViewByID(R.id.submitBtn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String realName = mRealName.getText().toString().trim();
        String serviceArea = mServiceArea.getText().toString().trim();
        if (EmptyUtil.isEmpty(realName) || EmptyUtil.isEmpty(serviceArea)) {
            ToastUtil.showShort("需要输入真实姓名和服务区域");
            return;
        }
        // With nobody logged in, this opens the login screen and returns null. The submit ends
        // there, and the user has to tap again after logging in.
        User user = mData.getUserData().getLoginUser(true);
        if (user == null) {
            return;
        }
        // Disabled only after both checks pass, so an early return never leaves the button
        // switched off.
        mSubmitBtn.setEnabled(false);
        UserPerfectDataApi api = new UserPerfectDataApi(this);
        api.setUserId(user.userId);
        api.setRealName(realName);
        api.setServiceArea(serviceArea);
        api.execute(new SubmitCallback(this));
    }

    private static class SubmitCallback extends ApiRequestSocketUiCallback.UiCallback<User> {
        /**
         * A weak reference, so the pending request does not keep the screen alive.
         */
        private WeakObject<UserPerfectDataActivity> mActivity;

        SubmitCallback(UserPerfectDataActivity activity) {
            mActivity = WeakObject.create(activity);
            setFlagShow(4);
        }

        @Override
        protected void onShowEnd(ApiResponse<User> result, Exception exception, SocketApiResponse.SARespFrom from) {
            UserPerfectDataActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.mSubmitBtn.setEnabled(true);
            if (result != null && result.isOk() && result.getEntity() != null && result.getEntity().result != null) {
                // The User from the server replaces the stored one. UserData's onSaveSettings
                // writes it out as JSON.
                activity.mData.getUserData().setLoginUser(result.getEntity().result);
                activity.finish();
            } else if (exception != null) {
                ToastUtil.showShort("网络错误，请稍后重试");
            } else {
                ToastUtil.showShort("提交失败，请稍后重试");
            }
        }
    }
}
