package support.vx.util;

import java.io.IOException;

/**
 * Stand-in for the framework library's exception checks.
 */
public class ExceptionUtil {

    /**
     * True when the exception, or one of its causes, is an I/O failure of the connection.
     */
    public static boolean isNetworkException(Throwable e) {
        while (e != null) {
            if (e instanceof IOException) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }
}
