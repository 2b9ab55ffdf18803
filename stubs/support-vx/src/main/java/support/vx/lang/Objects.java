package support.vx.lang;

/**
 * Stand-in for the framework library's null-safe helpers.
 */
public class Objects {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
