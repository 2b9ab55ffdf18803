package support.vx.lang;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the framework library's weak reference factory.
 */
public class WeakObject<T> extends WeakReference<T> {

    public WeakObject(T referent) {
        super(referent);
    }

    public static <T> WeakObject<T> create(T referent) {
        return new WeakObject<T>(referent);
    }
}
