package support.vx.imageloader;

import android.graphics.Bitmap;

import support.vx.lang.ProgressInfo;
import support.vx.soup.http.image.From;

/**
 * Stand-in for the framework library's image displayer: shows a loading image in a view.
 */
public abstract class Displayer<V> {

    protected abstract void onShowLoading(V view, Bitmap bitmap, Exception e, From from);

    protected abstract void onShowProgress(V view, ProgressInfo percent, Bitmap bitmap, Exception e, From from);

    protected abstract void onShowEnd(V view, Bitmap bitmap, Exception e, From from);
}
