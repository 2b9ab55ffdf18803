package support.vx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the framework library's dialog: a title-less dialog showing the given layout.
 */
public class FreeDialog extends Dialog {
    private final int mLayout;

    public FreeDialog(Context context, int layout) {
        super(context);
        mLayout = layout;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayout);
    }

    public View findViewByID(int id) {
        return findViewById(id);
    }
}
