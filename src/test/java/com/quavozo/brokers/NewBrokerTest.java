/*
 * Drives the broker onboarding screens end to end under Robolectric against the local backend. It
 * covers launch, the introduction list and its retry, registration, login and logout, the
 * agreement and dialer links, completing the profile, paying the deposit, and opening the
 * introduction from home. Each test builds activities directly, takes the next screen's intent
 * with the started helper and builds that screen from it. Anything that finishes asynchronously
 * goes through the waitFor-based helpers. Dialog and toast checks match on the exact texts the app
 * shows.
 */
package com.quavozo.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavozo.brokers.ui.BrokersIntroductionActivity;
import com.quavozo.brokers.ui.LoadWebViewActivity;
import com.quavozo.brokers.ui.MainActivity;
import com.quavozo.brokers.ui.PaymentActivity;
import com.quavozo.brokers.ui.SplashActivity;
import com.quavozo.brokers.ui.UserLoginActivity;
import com.quavozo.brokers.ui.UserPerfectDataActivity;
import com.quavozo.brokers.ui.UserRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.payment.BillingService;
import stubs.server.Backend;
import stubs.server.Main;
import support.vx.lang.IvCode;

public class NewBrokerTest extends AppTestCase {
    /**
     * This number must be unregistered in the backend data, since the register test expects it to
     * succeed while 13800001001 is rejected as taken.
     */
    private static final String NEW_MOBILE = "13900002000";

    @Test
    public void theLauncherReachesTheIntroductionWithTheExcellentBrokers() throws Exception {
        // setup runs the splash through create, start and resume; it must start the introduction
        // on its own and finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BrokersIntroductionActivity intro = Robolectric.buildActivity(BrokersIntroductionActivity.class,
                started(splash, BrokersIntroductionActivity.class)).setup().get();
        assertTrue(splash.isFinishing());
        assertBrokersShown(intro);
    }

    @Test
    public void brokersThatFailToLoadLoadAgainOnRetry() throws Exception {
        // Logging in first and then stopping the server makes the introduction's broker request
        // fail.
        login("13800001001", "123456");
        server.stop();
        BrokersIntroductionActivity intro = Robolectric.buildActivity(BrokersIntroductionActivity.class).setup().get();
        final TextView status = (TextView) intro.findViewById(R.id.loadingText);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.getText().toString().equals(status.getContext().getString(R.string.loading_failed));
            }
        });
        // The new server may listen on another port, so the app is pointed at it again before
        // retrying.
        server = Main.start("stubs/server/data.json", 0);
        pointAppAt(server.getPort());
        // The loading text retries only in the failed state, which the wait above guarantees.
        status.performClick();
        assertBrokersShown(intro);
    }

    @Test
    public void aNewBrokerRegistersWithTheImageAndSmsCodes() throws Exception {
        UserRegisterActivity ac = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // The real image code is read once it exists, and a wrong code is typed first to check the
        // immediate error toast.
        String ivCode = ivCode(ac);
        type(ac, R.id.ivCodeEdit, "0000");
        assertEquals("校验码输入有误", ShadowToast.getTextOfLatestToast());
        type(ac, R.id.ivCodeEdit, ivCode);
        type(ac, R.id.phoneNumberEdit, NEW_MOBILE);
        ac.findViewById(R.id.getSmsCodeBtn).performClick();
        final Backend backend = server.getBackend();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.smsCodes.containsKey(NEW_MOBILE);
            }
        });
        String sms = backend.smsCodes.get(NEW_MOBILE);
        // Picks whichever of two codes differs from the real one, so the SMS code is certain to be
        // wrong.
        type(ac, R.id.smsCodeEdit, sms.equals("111111") ? "222222" : "111111");
        type(ac, R.id.userPassword, "abc123");
        ((CheckBox) ac.findViewById(R.id.checkBox)).setChecked(true);
        register(ac, "验证码错误~");
        // With the SMS code still wrong, a number that is already registered makes the server
        // answer that it is taken.
        type(ac, R.id.phoneNumberEdit, "13800001001");
        register(ac, "该手机号已被注册~");

        type(ac, R.id.phoneNumberEdit, NEW_MOBILE);
        type(ac, R.id.smsCodeEdit, sms);
        // the image code changed to a wrong one after the form was complete: nothing is sent
        type(ac, R.id.ivCodeEdit, "0000");
        ac.findViewById(R.id.okBtn).performClick();
        assertEquals("校验码输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals("注册", ((TextView) ac.findViewById(R.id.okTextBtn)).getText().toString());

        type(ac, R.id.ivCodeEdit, ivCode);
        ac.findViewById(R.id.okBtn).performClick();
        // A successful register opens the introduction, finishes this screen and leaves the new
        // number as the login user.
        started(ac, BrokersIntroductionActivity.class);
        assertTrue(ac.isFinishing());
        assertEquals(NEW_MOBILE, data().getUserData().getLoginUser(false).mobile);
    }

    @Test
    public void theAgreementLinkOpensTheProtocolPage() throws Exception {
        UserRegisterActivity ac = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        ac.findViewById(R.id.link).performClick();
        // The agreement page must load the protocol address into its web view and show the
        // agreement title in the bar.
        LoadWebViewActivity web = Robolectric.buildActivity(LoadWebViewActivity.class,
                started(ac, LoadWebViewActivity.class)).setup().get();
        assertEquals(Host.BROKER_PROTOCOL_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("网络经纪人服务协议", text(web, R.id.supportBarTitle));
    }

    @Test
    public void loginNeedsTheRightPassword() throws Exception {
        // The helper returns the login screen so the test can check it stays open after the wrong
        // password.
        UserLoginActivity login = login("13800001001", "654321");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(data().getUserData().getLoginUser(false));

        // A second login with the right password on a fresh screen makes u1001 the login user.
        login("13800001001", "123456");
        assertEquals("u1001", data().getUserData().getLoginUser(false).userId);
    }

    @Test
    public void logoutAsksThenLogsOut() throws Exception {
        login("13800001001", "123456");
        BrokersIntroductionActivity intro = Robolectric.buildActivity(BrokersIntroductionActivity.class).setup().get();
        // For this user the introduction first asks to complete the profile; cancelling that
        // prompt clears the way to the logout button.
        dialog("完善信息").findViewById(R.id.btnCancel).performClick();
        View logout = intro.findViewById(R.id.supportBarRight);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Logout goes through a confirmation dialog. After OK the user is logged out, the logout
        // button hides and the withdraw view appears.
        dialog("退出登录").findViewById(R.id.btnOk).performClick();
        assertFalse(data().getUserData().isUserLogin());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.withdrawView).getVisibility());
    }

    @Test
    public void theServiceNumberOpensTheDialer() throws Exception {
        BrokersIntroductionActivity intro = Robolectric.buildActivity(BrokersIntroductionActivity.class).setup().get();
        intro.findViewById(R.id.tvServiceNumber).performClick();
        // The dialog's title is the service number itself, which also becomes the tel: URI of the
        // dial intent.
        String number = intro.getString(R.string.user_one_money_service_num);
        dialog(number).findViewById(R.id.btnOk).performClick();
        Intent dial = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void completeDataThenPayTheDepositToReachHome() throws Exception {
        login("13800001001", "123456");
        ActivityController<BrokersIntroductionActivity> controller =
                Robolectric.buildActivity(BrokersIntroductionActivity.class).setup();
        BrokersIntroductionActivity intro = controller.get();
        // OK on the profile prompt opens the profile form.
        dialog("完善信息").findViewById(R.id.btnOk).performClick();
        final UserPerfectDataActivity perfect = Robolectric.buildActivity(UserPerfectDataActivity.class,
                started(intro, UserPerfectDataActivity.class)).setup().get();
        type(perfect, R.id.realNameEdit, "赵敏");
        type(perfect, R.id.serviceAreaEdit, "成都 青羊区");
        // Submitting sends the form; the wait ends once the form screen finishes.
        perfect.findViewById(R.id.submitBtn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return perfect.isFinishing();
            }
        });

        // Pausing and resuming the introduction mimics returning to it from the form, and the
        // deposit dialog is awaited only after that.
        controller.pause().resume();
        dialog("支付保证金").findViewById(R.id.btnOk).performClick();
        Intent pay = started(intro, PaymentActivity.class);
        // The order number passed to the payment screen must be one the backend recorded for
        // u1001.
        String orderNo = pay.getStringExtra(Intents.EXTRA_ORDERNO);
        assertEquals("u1001", server.getBackend().orders.get(orderNo));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("订单号：" + orderNo, text(payment, R.id.orderNo));
        assertEquals("金额：500 元", text(payment, R.id.priceNum));
        assertEquals("用途：经纪人保证金", text(payment, R.id.priceInfo));

        // This first attempt happens before the billing service marks the order paid, so the
        // screen reports the payment as unfinished and stays open.
        payment.findViewById(R.id.payBtn).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());

        BillingService.setPaidByTest(orderNo);
        payment.findViewById(R.id.payBtn).performClick();
        assertTrue(payment.isFinishing());
        // The two activities are built separately, so the payment result is handed back to the
        // introduction by hand.
        shadowOf(intro).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // With the result delivered, the introduction opens home and finishes.
        started(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void homeOpensTheIntroductionViewOnly() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened from home, the introduction shows only the back button; the bottom bar and logout
        // are hidden.
        main.findViewById(R.id.brokersIntroduction).performClick();
        BrokersIntroductionActivity intro = Robolectric.buildActivity(BrokersIntroductionActivity.class,
                started(main, BrokersIntroductionActivity.class)).setup().get();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.supportBarBack).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.supportBarRight).getVisibility());

        // Back closes only the introduction, and home stays open.
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertFalse("home stays", main.isFinishing());
    }

    /**
     * Waits until the list holds one row per broker in the backend data. It then checks each row's
     * name and service area against the broker at the same index, so the order must match.
     */
    private void assertBrokersShown(BrokersIntroductionActivity intro) throws Exception {
        final List<Backend.ExcellentBroker> brokers = server.getBackend().excellentBrokers;
        final ListView list = (ListView) intro.findViewById(R.id.lvBrokerIntroduce);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == brokers.size();
            }
        });
        for (int i = 0; i < brokers.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(brokers.get(i).realName, ((TextView) row.findViewById(R.id.userName)).getText().toString());
            assertEquals(brokers.get(i).serviceBusiness, ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());
        }
    }

    /** The code drawn on the image, as the user reads it once it is shown. */
    private static String ivCode(final UserRegisterActivity ac) throws Exception {
        // Reads the private image-code field by reflection. Each wait pass also advances the main
        // looper clock by a second, so delayed main-looper tasks run before the field is checked.
        final Field field = UserRegisterActivity.class.getDeclaredField("mIvCodeInstance");
        field.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return field.get(ac) != null;
            }
        });
        return ((IvCode) field.get(ac)).getText();
    }

    /**
     * Clicks register and waits until the latest toast shows the expected answer.
     */
    private static void register(UserRegisterActivity ac, String answer) throws Exception {
        ac.findViewById(R.id.okBtn).performClick();
        waitForToast(answer);
    }

    /**
     * Builds a fresh login screen on each call and waits until its login button is enabled after
     * the click before returning it.
     */
    private static UserLoginActivity login(String mobile, String password) throws Exception {
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.mobileEdit, mobile);
        type(login, R.id.passwordEdit, password);
        final View button = login.findViewById(R.id.loginBtn);
        button.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isEnabled();
            }
        });
        return login;
    }

    /**
     * peek leaves the intent queued while waiting, and get then takes it. Each call therefore
     * consumes exactly one started activity and asserts its target class.
     */
    private static Intent started(final Activity from, Class<?> screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog showing the title, once it shows. */
    private static Dialog dialog(final String title) throws Exception {
        // Matches the latest dialog only while it is showing and its title view, the one
        // SimpleTextDialog fills, holds the given text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && title.equals(((TextView) d.findViewById(R.id.title)).getText().toString());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
