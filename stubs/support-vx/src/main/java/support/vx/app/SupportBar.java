package support.vx.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import support.vx.R;

/**
 * Stand-in for the framework library's title bar: the screen's layout includes
 * layout/support_bar, whose back view goes back.
 */
public class SupportBar {
    private final TextView mTitle;
    private final View mBack;

    public SupportBar(final Activity activity) {
        mTitle = (TextView) activity.findViewById(R.id.supportBarTitle);
        mBack = activity.findViewById(R.id.supportBarBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public TextView getTitle() {
        return mTitle;
    }

    public View getBack() {
        return mBack;
    }
}
