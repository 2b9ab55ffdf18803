package support.vx.lang;

import android.util.Log;

/**
 * Stand-in for the framework library's logger; arguments, when given, fill a String.format pattern.
 */
public class Logx {
    private static final String TAG = "Logx";

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
