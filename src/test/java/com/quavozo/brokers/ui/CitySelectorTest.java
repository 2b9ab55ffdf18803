/*
 * Tests the city selector. It opens from home and lists a hot-city header above the cities; its
 * section bar jumps the list to the top, and a chosen city goes back to home and persists across
 * restarts. When the server's list is unchanged, missing or unreachable, the list falls back to
 * the database. openSelector sets up the activity and waits until the list has an adapter, because
 * the city list arrives asynchronously. row renders one adapter row to read its text.
 */
package com.quavozo.brokers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavozo.brokers.AppTestCase;
import com.quavozo.brokers.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class CitySelectorTest extends AppTestCase {

    @Test
    public void homeOpensTheSelectorWhoseChoiceItShowsAndKeepsAfterARestart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.city).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The selector is built from the intent home started, so its result can be routed back to
        // home.
        CitySelectorActivity selector = openSelector(Robolectric.buildActivity(CitySelectorActivity.class, open));
        ListView list = (ListView) selector.findViewById(R.id.list);
        assertEquals("热门城市", row(list, 0));
        assertEquals("成都", row(list, 1));

        // Scrolls to the last row and drains the main looper so the list lays out there.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        long now = SystemClock.uptimeMillis();
        // A touch at (5, 5), the top of the section bar, jumps the list back to the first row.
        selector.findViewById(R.id.sectionBar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());

        // Position 2 is the row after the header and the first hot city; the test expects it to be
        // 北京.
        list.performItemClick(null, 2, 2);
        assertTrue(selector.isFinishing());
        // Robolectric does not deliver results itself, so the selector's result code and intent
        // are handed to home here.
        shadowOf(main).receiveResult(open, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("北京", ((TextView) main.findViewById(R.id.city)).getText().toString());

        restartApp();
        assertEquals("北京", data().getCitySelected());
    }

    @Test
    public void aReopenedSelectorTakesTheListFromTheDatabaseWhenUnchangedOrWhenTheServerIsDown() throws Exception {
        openSelector();
        // The first opening records version 3 from the server.
        assertEquals(3, data().getOpenCityData().getOpenCityVersion());
        // The server drops a city but keeps the version: only the app's database still has it.
        server.getBackend().openCities.getAsJsonArray("hotCity").remove(0);

        // Clearing the in-memory list makes the next selector load again. Because the server's
        // version is still 3, the database list, which still has 成都, is shown.
        data().getOpenCityData().setOpenCities(null);
        assertEquals("成都", row((ListView) openSelector().findViewById(R.id.list), 1));

        // With the server stopped, the database again supplies the list.
        server.stop();
        data().getOpenCityData().setOpenCities(null);
        assertEquals("成都", row((ListView) openSelector().findViewById(R.id.list), 1));
    }

    @Test
    public void cityGroupsAreShownAndKeptAndAServerErrorFallsBackToTheDatabase() throws Exception {
        // Raising v to 4 and adding an openCity group makes the server's list new. The group shows
        // as its letter row followed by its city row at the end of the list.
        server.getBackend().openCities.addProperty("v", 4);
        server.getBackend().openCities.add("openCity",
                JsonParser.parseString("[{\"sz\": \"K\", \"city\": [{\"id\": \"530100\", \"name\": \"昆明\"}]}]"));
        assertEquals("K 昆明", lastRows());

        restartApp();
        assertEquals("K 昆明", lastRows());

        // An empty object gives a response with no city list, yet the group stored earlier still
        // appears.
        server.getBackend().openCities = new JsonObject();
        data().getOpenCityData().setOpenCities(null);
        assertEquals("K 昆明", lastRows());
    }

    /** The last two rows of a newly opened selector. */
    private static String lastRows() throws Exception {
        ListView list = (ListView) openSelector().findViewById(R.id.list);
        return row(list, list.getCount() - 2) + " " + row(list, list.getCount() - 1);
    }

    private static CitySelectorActivity openSelector() throws Exception {
        return openSelector(Robolectric.buildActivity(CitySelectorActivity.class));
    }

    private static CitySelectorActivity openSelector(ActivityController<CitySelectorActivity> controller) throws Exception {
        final CitySelectorActivity selector = controller.setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) selector.findViewById(R.id.list)).getAdapter() != null;
            }
        });
        return selector;
    }

    /**
     * getView with a null convertView builds a fresh row; the cast expects each row to be a single
     * TextView.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
