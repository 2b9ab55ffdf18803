package support.vx.lang;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the framework library's weak Available: available while the object lives and,
 * when it is Available itself, while it says so.
 */
public class WeakAvailable implements Available {
    private final WeakReference<Object> mObject;

    public WeakAvailable(Object object) {
        mObject = new WeakReference<Object>(object);
    }

    public Object getObject() {
        return mObject.get();
    }

    @Override
    public boolean isAvailable() {
        Object object = mObject.get();
        return object != null && (!(object instanceof Available) || ((Available) object).isAvailable());
    }
}
