package support.vx.widget.swipe;

import android.widget.Adapter;

/**
 * Stand-in for the framework library's swipe adapter, which wraps a list's adapter so that its
 * rows can be swiped; here it only holds the adapter it is given.
 */
public class SwipeAdapter<A extends Adapter> {
    private A mAdapter;

    public void setAdapter(A adapter) {
        mAdapter = adapter;
    }
}
