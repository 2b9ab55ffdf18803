/*
 * Checks two paths of the socket API client against the stub server. In the first, the backend
 * reports version 2, the login screen is made the top task, and a login click should open the
 * upgrade screen instead of logging the user in. In the second, the server is stopped and a push
 * request is executed directly, so the connection failure reaches the callback's onShowEnd hook as
 * its exception.
 */
package com.quavozo.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.UserMessagePushApi;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.ui.CoreAppUpgradeActivity;
import com.quavozo.brokers.ui.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ConnectException;
import java.util.Collections;
import java.util.concurrent.Callable;

import support.vx.lang.Available;

public class SocketApiTest extends AppTestCase {

    @Test
    public void aNewerVersionOnTheServerOpensTheUpgradeScreen() throws Exception {
        // The backend now reports version code 2 and name 2.0, which the test expects the app to
        // treat as an upgrade.
        server.getBackend().latestVersion.versionCode = "2";
        server.getBackend().latestVersion.versionName = "2.0";
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Registers one running task whose top activity is the login screen, so code that asks the
        // ActivityManager for running tasks sees login in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = login.getComponentName();
        shadowOf((ActivityManager) login.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        ((EditText) login.findViewById(R.id.mobileEdit)).setText("13800001001");
        ((EditText) login.findViewById(R.id.passwordEdit)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();

        // The request completes off the test thread, so the test waits until some activity has
        // been started and only then takes its intent.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CoreAppUpgradeActivity.class.getName(), next.getComponent().getClassName());
        // The upgrade screen is built from the captured intent so its labels can be read.
        CoreAppUpgradeActivity upgrade = Robolectric.buildActivity(CoreAppUpgradeActivity.class, next).setup().get();
        assertEquals("新版本：2.0", ((TextView) upgrade.findViewById(R.id.upgradeVersionName)).getText().toString());
        assertEquals(server.getBackend().latestVersion.description,
                ((TextView) upgrade.findViewById(R.id.upgradeDescription)).getText().toString());
        // No user was stored, so the upgrade notice took the place of the login result. The false
        // argument is passed as it stands.
        assertNull("the request itself did not log in", data().getUserData().getLoginUser(false));
    }

    @Test
    public void aRequestToAPortWhereNothingListensEndsWithTheException() throws Exception {
        server.stop();
        // A one-element array lets the anonymous callback hand its exception to the polling loop.
        final Exception[] ended = new Exception[1];
        // An Available whose isAvailable always returns true.
        UserMessagePushApi api = new UserMessagePushApi(new Available() {
            @Override
            public boolean isAvailable() {
                return true;
            }
        });
        api.setUserId("u1001");
        ApiRequestSocketUiCallback.UiCallback<SimpleResult> callback = new ApiRequestSocketUiCallback.UiCallback<SimpleResult>() {
            @Override
            protected void onShowEnd(ApiResponse<SimpleResult> result, Exception exception, SocketApiResponse.SARespFrom from) {
                ended[0] = exception;
            }
        };
        callback.setFlagShow(4);
        api.execute(callback);

        // The loop ends only when onShowEnd stored a non-null exception; an end without an
        // exception keeps it waiting.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ended[0] != null;
            }
        });
        // Nothing listens on the stopped port, so the connect attempt fails with ConnectException.
        assertTrue(ended[0] instanceof ConnectException);
    }
}
