package support.vx.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the framework library's screen handler: a Handler that can drop all it holds.
 */
public class SupportHandler extends Handler {

    public SupportHandler(Looper looper) {
        super(looper);
    }

    public void clear() {
        removeCallbacksAndMessages(null);
    }
}
