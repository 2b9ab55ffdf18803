package support.vx.lang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Stand-in for the framework library's image check code: a random 4-character code drawn on a
 * bitmap, which the user reads and types back.
 */
public class IvCode {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;

    private final String mText;
    private final Bitmap mBitmap;

    private IvCode(String text, Bitmap bitmap) {
        mText = text;
        mBitmap = bitmap;
    }

    public String getText() {
        return mText;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    public static class Builder {
        private int mBackgroundColor = 0xFFFFFFFF;
        private int mTextColor = 0xFF000000;

        public void setBackgroundColor(int color) {
            mBackgroundColor = color;
        }

        public void setTextColor(int color) {
            mTextColor = color;
        }

        /**
         * A new random code, its characters drawn at slightly shifted heights.
         */
        public IvCode build() {
            Random random = new Random();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                text.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(mBackgroundColor);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mTextColor);
            paint.setTextSize(HEIGHT * 0.6f);
            for (int i = 0; i < 4; i++) {
                canvas.drawText(String.valueOf(text.charAt(i)), 12 + i * 26, 34 + random.nextInt(9) - 4, paint);
            }
            return new IvCode(text.toString(), bitmap);
        }
    }
}
