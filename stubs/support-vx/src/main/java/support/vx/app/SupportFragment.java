package support.vx.app;

import android.app.Fragment;

/**
 * Stand-in for the framework library's fragment base.
 */
public class SupportFragment extends Fragment {
}
