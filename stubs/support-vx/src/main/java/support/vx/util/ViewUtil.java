package support.vx.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the framework library's view helpers.
 */
public class ViewUtil {

    public static void setBackgroundWidthPadding(View view, Bitmap bitmap) {
        setBackgroundWidthPadding(view, new BitmapDrawable(view.getResources(), bitmap));
    }

    public static void setBackgroundWidthPadding(View view, int drawableRes) {
        setBackgroundWidthPadding(view, view.getResources().getDrawable(drawableRes));
    }

    /**
     * Sets the background and keeps the padding the view had, which a new background resets.
     */
    private static void setBackgroundWidthPadding(View view, Drawable drawable) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
