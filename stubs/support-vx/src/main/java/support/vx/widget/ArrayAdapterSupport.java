package support.vx.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Stand-in for the framework library's list adapter base.
 */
public class ArrayAdapterSupport<T> extends ArrayAdapter<T> {

    public ArrayAdapterSupport(Context context, int resource) {
        super(context, resource);
    }
}
