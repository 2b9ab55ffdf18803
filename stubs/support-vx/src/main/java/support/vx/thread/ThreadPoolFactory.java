package support.vx.thread;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the framework library's shared background threads.
 */
public class ThreadPoolFactory {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static HandlerThread sBackgroundThread;

    public static void postBackgroundRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * One looper thread for the background handlers of all screens.
     */
    public static synchronized Looper getBackgroundLooper() {
        if (sBackgroundThread == null) {
            sBackgroundThread = new HandlerThread("support-background");
            sBackgroundThread.start();
        }
        return sBackgroundThread.getLooper();
    }
}
