/*
 * Keeps the logged-in user in memory and persists it as Gson JSON under one settings key.
 * onRestoreSettings rebuilds the user, onSaveSettings writes it, and setLoginUser changes it and
 * then calls notifySettingsChanged. getLoginUser can also open the login screen when nobody is
 * logged in.
 */
package com.quavozo.brokers.extdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.ui.UserLoginActivity;

import support.vx.app.ext.ExternalSupportData;

/**
 * 登录用户，保存在设置中
 */
public class UserData extends ExternalSupportData {
    private static final String KEY_LOGIN_USER = "key_login_user";

    /**
     * Null means nobody is logged in.
     */
    private User mLoginUser;

    /**
     * @param needLogin with nobody logged in, opens the login screen
     * @return the logged-in user, or null
     */
    public User getLoginUser(boolean needLogin) {
        User user = mLoginUser;
        if (user == null && needLogin) {
            Context context = getContext();
            Intent intent = new Intent(context, UserLoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext is not an Activity
            // context. The call still returns null, and a user appears only once login succeeds.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return user;
    }

    public boolean isUserLogin() {
        return mLoginUser != null;
    }

    /**
     * Stores the user, or logs out with null.
     */
    public void setLoginUser(User user) {
        mLoginUser = user;
        notifySettingsChanged();
    }

    public String getUserToken() {
        User user = mLoginUser;
        // An empty string, not null, stands for no user.
        return user == null ? "" : user.safeToken;
    }

    @Override
    protected void onRestoreSettings(SharedPreferences settings) {
        String json = settings.getString(KEY_LOGIN_USER, null);
        // A missing key reads as null and leaves nobody logged in.
        mLoginUser = json == null ? null : new Gson().fromJson(json, User.class);
    }

    @Override
    protected void onSaveSettings(SharedPreferences.Editor settingsEditor) {
        // A logged-out user writes null, which SharedPreferences treats as removing the key, so a
        // later restore gives null again.
        settingsEditor.putString(KEY_LOGIN_USER, mLoginUser == null ? null : new Gson().toJson(mLoginUser));
    }
}
