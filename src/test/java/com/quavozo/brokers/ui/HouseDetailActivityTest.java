/*
 * Drives HouseDetailActivity under Robolectric against the test backend and checks both what the
 * screen shows and what the broker's edits change on the backend. open() starts the activity
 * through the app's own static open and waits until the loading spinner is hidden before any
 * assertion runs. The broker tests first set the logged-in user with login(), act through the edit
 * bar and its dialogs, and then compare the on-screen labels with the house fields read back
 * through houseField(). text() and texts() read what is on screen, and waitFor conditions cover
 * the updates that arrive only after a request returns.
 */
package com.quavozo.brokers.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavozo.brokers.AppTestCase;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.impl.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class HouseDetailActivityTest extends AppTestCase {

    @Test
    public void eachPropertyTypeShowsItsDetail() throws Exception {
        // Opened with broker false, as an ordinary viewer, so only the read-only detail is checked
        // here.
        HouseDetailActivity a = open("h101", false);
        assertEquals("住宅详情", text(a, R.id.supportBarTitle));
        // The page label reads "current/total"; setCurrentItem is zero-based, so item 1 shows
        // "2/3".
        assertEquals("1/3", text(a, R.id.page));
        ((ViewPager) a.findViewById(R.id.imagesPager)).setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.page));
        assertEquals("3200元/月", text(a, R.id.price));
        assertEquals("3室2厅1卫1厨1阳台", text(a, R.id.roomType));
        assertEquals("季付", text(a, R.id.buildingType));
        assertEquals("9-18时", text(a, R.id.district));
        // texts() walks the tree depth-first, so the expected list is in layout order and blank
        // labels are left out.
        assertEquals(Arrays.asList("交通便利", "近地铁", "南北通透"), texts(a.findViewById(R.id.tipArea)));
        assertEquals(Arrays.asList("床", "衣柜", "空调", "冰箱", "洗衣机", "宽带"), texts(a.findViewById(R.id.facilities)));

        a = open("h103", false);
        assertEquals("别墅详情", text(a, R.id.supportBarTitle));
        assertEquals("1/2", text(a, R.id.page));
        assertEquals("独栋", text(a, R.id.houseType));

        a = open("h104", false);
        assertEquals("商铺详情", text(a, R.id.supportBarTitle));
        assertEquals("月付", text(a, R.id.payType));
        assertEquals(Arrays.asList("临街旺铺", "人流量大", "可餐饮"), texts(a.findViewById(R.id.tipArea)));
        assertEquals(Arrays.asList("电梯", "上下水", "排烟"), texts(a.findViewById(R.id.facilities)));

        a = open("h105", false);
        assertEquals("写字楼详情", text(a, R.id.supportBarTitle));
        assertEquals("1/4", text(a, R.id.page));
        ((ViewPager) a.findViewById(R.id.imagesPager)).setCurrentItem(3);
        assertEquals("4/4", text(a, R.id.page));
        assertEquals("5元/平/天", text(a, R.id.price));
        assertEquals("纯写字楼 甲级", text(a, R.id.officeType));
        assertEquals(Arrays.asList("中心商务区", "可注册"), texts(a.findViewById(R.id.tipArea)));

        // h999 has no house on the backend, so loading ends with the message in loadingText
        // instead of a detail.
        assertEquals("该房源已下架", text(open("h999", false), R.id.loadingText));
    }

    @Test
    public void brokerTakesHouseOfflineAndOnlineAndChangesItsPrice() throws Exception {
        // u1002 manages h101; the edit bar needs both this user and broker true, as the third test
        // shows.
        login("u1002");
        final HouseDetailActivity a = open("h101", true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.houseUpdateView).getVisibility());
        // The label names the next action: while the house is online (state "1") it offers to take
        // it offline, and after the switch it shows "房源上架" with state "0".
        assertEquals("房源下架", text(a, R.id.houseUpdateState));
        switchState(a, "房源上架");
        assertEquals("0", houseField("h101", "state"));
        switchState(a, "房源下架");
        assertEquals("1", houseField("h101", "state"));

        a.findViewById(R.id.houseUpdatePrice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("元/月", ((TextView) dialog.findViewById(R.id.priceUnit)).getText().toString());
        dialog.findViewById(R.id.okBtn).performClick();
        // An empty price is refused on the click itself with a toast, before the dialog sends
        // anything.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.message)).setText(" 3500 ");
        dialog.findViewById(R.id.okBtn).performClick();
        // The price label changes only once the backend has answered, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3500元/月".equals(text(a, R.id.price));
            }
        });
        assertEquals("3500", houseField("h101", "price"));

        // the server answers with an upgrade instead: both edits report failure
        server.getBackend().latestVersion.versionCode = "2";
        // Each edit goes through its dialog as before; only the upgrade answer makes it fail.
        a.findViewById(R.id.houseUpdateState).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitForToast("操作失败！");
        a.findViewById(R.id.houseUpdatePrice).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("3600");
        dialog.findViewById(R.id.okBtn).performClick();
        waitForToast("操作失败！");
        // The failed state change left the house online.
        assertEquals("1", houseField("h101", "state"));
    }

    private static void waitForToast(final String text) throws Exception {
        // Reset first, so an earlier toast with the same text cannot end the wait at once.
        ShadowToast.reset();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void editBarOnlyForTheManagingBrokerAndNoOnlineWithoutRealHouse() throws Exception {
        login("u1001");
        // u1001 does not manage h101, so the bar stays hidden even with broker true.
        assertEquals(View.GONE, open("h101", true).findViewById(R.id.houseUpdateView).getVisibility());
        login("u1002");
        // The managing broker with broker false gets no bar either.
        assertEquals(View.GONE, open("h101", false).findViewById(R.id.houseUpdateView).getVisibility());

        HouseDetailActivity a = open("h104", true);
        assertEquals("房源上架", text(a, R.id.houseUpdateState));
        a.findViewById(R.id.houseUpdateState).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The toast is checked right after the click without waiting, so the refusal comes from
        // the click itself; the next line shows that the house stays offline.
        assertEquals("您没有此权限,请联系房东上架", ShadowToast.getTextOfLatestToast());
        assertEquals("0", houseField("h104", "state"));
    }

    private HouseDetailActivity open(String houseId, boolean broker) throws Exception {
        // A throwaway launcher lets HouseDetailActivity.open build its intent as the app does;
        // getNextStartedActivity then hands that intent to the activity under test.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        HouseDetailActivity.open(launcher, houseId, broker);
        final HouseDetailActivity a = Robolectric.buildActivity(HouseDetailActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // A hidden spinner marks the end of loading, whether or not a house came back, so the h999
        // case returns here too.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loadingProgress).getVisibility() != View.VISIBLE;
            }
        });
        return a;
    }

    /** Confirms the state change and waits for the label to follow. */
    private void switchState(final HouseDetailActivity a, final String label) throws Exception {
        a.findViewById(R.id.houseUpdateState).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The label changes only after the backend confirms the change.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(text(a, R.id.houseUpdateState));
            }
        });
    }

    private String houseField(String houseId, String name) {
        // Reads the backend's stored record directly, not through the app; getAsString makes state
        // and price compare as strings such as "0" or "3500".
        return server.getBackend().findHouse(houseId).get(name).getAsString();
    }

    static void login(String userId) {
        // Only userId is set, and it goes straight into the app's user data without a login
        // request; the broker checks in these tests rely on it alone.
        User user = new User();
        user.userId = userId;
        data().getUserData().setLoginUser(user);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The non-empty texts of the TextViews under view. */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<String>();
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString();
            if (t.length() > 0) {
                list.add(t);
            }
        } else if (view instanceof ViewGroup) {
            // The recursion keeps child order, so nested labels appear in the order they are laid
            // out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
