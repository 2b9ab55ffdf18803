package support.vx.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import support.vx.R;
import support.vx.app.SupportData;
import support.vx.soup.http.image.From;
import support.vx.util.BitmapUtil;

/**
 * Stand-in for the framework library's image loader: fetches the image over HTTP in the
 * background and hands it to a displayer on the UI thread.
 */
public class ImageLoader {

    public static void display(String url, ImageView imageView) {
        display(url, imageView, null, SupportData.getInstance().getImageManagerData().getDefaultDisplayerImageView());
    }

    public static <V extends View> void display(final String url, final V view, final BitmapUtil.ScaleType scaleType,
                                                final Displayer<? super V> displayer) {
        final SupportData data = SupportData.getInstance();
        view.setTag(R.id.image_loader_url, url);
        displayer.onShowLoading(view, null, null, From.NETWORK);
        data.postBackgroundRunnable(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = load(url);
                    if (scaleType == BitmapUtil.ScaleType.CROP) {
                        bitmap = BitmapUtil.crop(bitmap, view.getWidth(), view.getHeight());
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception resultError = error;
                data.postUiRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A view recycled for another image meanwhile keeps that one.
                        if (url == null ? view.getTag(R.id.image_loader_url) == null : url.equals(view.getTag(R.id.image_loader_url))) {
                            displayer.onShowEnd(view, result, resultError, From.NETWORK);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) throws IOException {
        if (url == null) {
            throw new IOException("no url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }
}
