/*
 * Base class for app tests run under Robolectric. Before each test it starts the local backend
 * from a JSON data file and points the app's socket API and upload address at that server through
 * default shared preferences. It then waits for the app data's start-up. After each test it stops
 * whichever server is in the field. Subclasses use data() for app state and waitFor to pump the
 * main looper until asynchronous work has shown its effect.
 */
package com.quavozo.brokers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.quavozo.brokers.api.ApiRequestSocketUiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Main;
import support.vx.app.SupportData;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1, started for each
 * test from the stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Tests may replace this with a fresh server; stopBackend stops whichever one is stored here
     * last.
     */
    protected Main server;

    @Before
    public void startBackend() throws Exception {
        server = Main.start("stubs/server/data.json", 0);
        pointAppAt(server.getPort());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("upload_url", "http://127.0.0.1:" + server.getHttpPort() + "/").commit();
        waitForStartUp();
    }

    /**
     * Starts the app's data again, as a new process would, and waits for its start-up.
     */
    protected static void restartApp() throws Exception {
        SupportData.init(RuntimeEnvironment.getApplication(), MainData.class.getName());
        waitForStartUp();
    }

    private static void waitForStartUp() throws Exception {
        // A one-element array lets the anonymous runnable set a flag that the waiting loop can
        // read.
        final boolean[] started = new boolean[1];
        data().runOnInitFinished(new Runnable() {
            @Override
            public void run() {
                started[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started[0];
            }
        });
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static void pointAppAt(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiRequestSocketUiCallback.KEY_SOCKET_API_ADDRESS, "127.0.0.1")
                .putInt(ApiRequestSocketUiCallback.KEY_SOCKET_API_PORT, port)
                .commit();
    }

    protected static MainData data() {
        return (MainData) MainData.getInstance();
    }

    /**
     * Runs the UI thread's queue until the condition holds, for at most ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs queued main-looper tasks so callbacks posted from background threads
            // get delivered. The short sleep leaves time for those threads between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }
}
