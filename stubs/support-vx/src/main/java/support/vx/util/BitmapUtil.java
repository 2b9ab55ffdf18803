package support.vx.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the framework library's bitmap helpers.
 */
public class BitmapUtil {

    public enum ScaleType {
        /**
         * Cut the middle of the image to the target's shape.
         */
        CROP
    }

    /**
     * The centre part of the bitmap with the aspect ratio width:height.
     */
    public static Bitmap crop(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = Math.min(w, h * width / height);
        int cropH = Math.min(h, w * height / width);
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, Math.max(cropW, 1), Math.max(cropH, 1));
    }
}
