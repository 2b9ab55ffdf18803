/*
 * Drives the broker house detail screen against the stub houses h101 and h102 and the unknown id
 * h900. open launches the screen through its static open method and waits until the loading
 * spinner is no longer visible. Both a successful load and a failed one end that way, so every
 * test starts from a finished load. Using the text helpers from HouseDetailActivityTest, the tests
 * check the rendered fields and the dial intent. That intent depends on the house's mobile and on
 * who is logged in. They also cover the retry after a not-found house and the map entry, which
 * only opens for a house with coordinates.
 */
package com.quavozo.brokers.ui;

import static com.quavozo.brokers.ui.HouseDetailActivityTest.login;
import static com.quavozo.brokers.ui.HouseDetailActivityTest.text;
import static com.quavozo.brokers.ui.HouseDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.quavozo.brokers.AppTestCase;
import com.quavozo.brokers.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class BrokerHouseDetailActivityTest extends AppTestCase {

    @Test
    public void showsTheHouseWithTipsGridFacilitiesDescriptionAndLandlord() throws Exception {
        BrokerHouseDetailActivity a = open("h101");
        assertEquals("房源详情", text(a, R.id.supportBarTitle));
        assertEquals("天府软件园 精装三室两厅", text(a, R.id.title));
        assertEquals(Arrays.asList("交通便利", "近地铁", "南北通透"), texts(a.findViewById(R.id.tipArea)));
        // With three tips the fourth slot is INVISIBLE rather than GONE, so it keeps its place in
        // the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tip4).getVisibility());
        // The grid reads as alternating label and value cells, twelve pairs in layout order.
        assertEquals(Arrays.asList("价格", "3200元/月", "起租单位", "季付 整租", "房型", "3室2厅1卫", "装修", "精装修",
                "朝向", "南", "租赁方式", "整租", "面积", "89㎡", "建筑类型", "塔楼", "楼层", "12/30层",
                "入住时间", "2027-01-10", "小区", "天府软件园小区", "区域", "高新区 天府软件园"),
                texts(a.findViewById(R.id.gridArea)));
        assertEquals(Arrays.asList("床", "衣柜", "空调", "冰箱", "洗衣机", "宽带"), texts(a.findViewById(R.id.facilities)));
        // trim drops whitespace around the description text.
        assertEquals("南北通透，近地铁1号线，拎包入住。", text(a, R.id.readme).trim());
        assertEquals("房东：张先生", text(a, R.id.subscribeTip));
        assertEquals("联系房东", text(a, R.id.subscribeText));
    }

    @Test
    public void contactLandlordDialsTheHousesMobile() throws Exception {
        // Logged in as u1002, so the contact button dials instead of refusing as it does for u1001
        // below.
        login("u1002");
        BrokerHouseDetailActivity a = open("h101");
        a.findViewById(R.id.subscribe).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900002001", dial.getDataString());
    }

    @Test
    public void aHouseWithoutMobileDialsThe400NumberAndTheLandlordCannotContactHimself() throws Exception {
        login("u1002");
        BrokerHouseDetailActivity a = open("h102");
        a.findViewById(R.id.subscribe).performClick();
        // h102 has no mobile, so the fixed service number is dialled.
        assertEquals("tel:4000000000", shadowOf(a).getNextStartedActivity().getDataString());

        // As u1001, whom the test expects to be h102's publisher, the click starts nothing and
        // shows a toast instead.
        login("u1001");
        a = open("h102");
        a.findViewById(R.id.subscribe).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("不能预约自己发布的房源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownHouseShowsNotFoundAndRetryLoadsItAgain() throws Exception {
        final BrokerHouseDetailActivity a = open("h900");
        assertEquals("房源不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败，点击重试", text(a, R.id.loadingText));
        // On a failed load the content stays GONE and the loading text becomes the retry control.
        assertEquals(View.GONE, a.findViewById(R.id.content).getVisibility());

        // Copies h102 under the id h900 so the retry finds a house. deepCopy leaves the original
        // h102 entry unchanged.
        JsonObject house = server.getBackend().findHouse("h102").deepCopy();
        house.addProperty("houseId", "h900");
        server.getBackend().houses.add(house);
        // Clicking the loading text reloads; the content turns VISIBLE once the house arrives.
        a.findViewById(R.id.loadingText).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.content).getVisibility() == View.VISIBLE;
            }
        });
        // The title is h102's, which shows the retry fetched the newly added entry.
        assertEquals("春熙路 精装公寓", text(a, R.id.title));
    }

    @Test
    public void theMapEntryOpensTheMapScreenOnlyForAHouseWithCoordinates() throws Exception {
        BrokerHouseDetailActivity a = open("h101");
        a.findViewById(R.id.mapTip).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BrokerHouseMapActivity.class.getName(), intent.getComponent().getClassName());
        BrokerHouseMapActivity map = Robolectric.buildActivity(BrokerHouseMapActivity.class, intent).setup().get();
        assertEquals("成都市高新区天府大道中段88号", text(map, R.id.mapAddress));
        // The map screen shows the address and the coordinates passed in its intent.
        assertEquals("纬度 30.5473，经度 104.0665", text(map, R.id.mapGps));

        a = open("h102");
        a.findViewById(R.id.mapTip).performClick();
        // h102 has no coordinates, so no map screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("该房源没有地图信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a bare launcher, calls open with false as it stands, then sets up the screen from the
     * recorded intent. It returns once the spinner stops being visible, whether or not the load
     * succeeded.
     */
    private BrokerHouseDetailActivity open(String houseId) throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        BrokerHouseDetailActivity.open(launcher, houseId, false);
        final BrokerHouseDetailActivity a = Robolectric.buildActivity(BrokerHouseDetailActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loadingProgress).getVisibility() != View.VISIBLE;
            }
        });
        return a;
    }
}
