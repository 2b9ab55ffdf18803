package support.vx.util;

import java.util.Collection;

/**
 * Stand-in for the framework library's emptiness checks; null is empty.
 */
public class EmptyUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
