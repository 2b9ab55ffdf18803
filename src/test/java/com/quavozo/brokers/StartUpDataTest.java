/*
 * Checks state that must survive restartApp, and the push flag set by the message push manager.
 * The first test stores one open city in memory and in the database, selects it along with a view
 * mode and the push flag, and restarts. It then expects all of these back, plus the subway lines
 * fetched for the restored city. The second test puts a logged-in user in memory, starts the push
 * manager and waits for the unread flag.
 */
package com.quavozo.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.extdata.OpenCityData;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.Callable;

public class StartUpDataTest extends AppTestCase {

    @Test
    public void savedCityViewModeAndPushFlagComeBackAfterRestart() throws Exception {
        OpenCityData.City chengdu = new OpenCityData.City();
        chengdu.id = "510100";
        chengdu.name = "成都";
        OpenCityData.OpenCities cities = new OpenCityData.OpenCities();
        cities.hotCity = Collections.singletonList(chengdu);
        data().getOpenCityData().setOpenCities(cities);
        // The city list is written to the database as well as set in memory; after the restart the
        // test expects the id 510100 to come back along with the name.
        data().getAppDatabaseData().getOpenCityDatabse().saveOpenCities(cities.hotCity);
        data().setCitySelected("成都");
        data().setViewMode(MainData.VIEW_MODE_LANDLORD);
        data().setNewPushMessage(true);

        restartApp();

        assertEquals("成都", data().getCitySelected());
        assertEquals("510100", data().getCitySelectedId());
        assertEquals(MainData.VIEW_MODE_LANDLORD, data().getViewModeSelected());
        assertTrue(data().hasNewPushMessage());
        // the restored city's subway lines are fetched at start-up
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the lines are absent until the start-up fetch
                // finishes; 2 is the number of lines the stub returns.
                return data().getSubwayData().getSubwayLines() != null
                        && data().getSubwayData().getSubwayLines().size() == 2;
            }
        });
    }

    @Test
    public void loggedInUsersUnreadMessagesSetThePushFlag() throws Exception {
        User user = new User();
        user.userId = "u1001";
        data().getUserData().setLoginUser(user);

        // Started only after the user is set, so the push manager has user u1001 when it runs.
        UserMessagePushManager.getInstance().start();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data().hasNewPushMessage();
            }
        });
    }
}
