package support.vx.imageloader;

import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the framework library's image settings: the displayers used when a call gives none.
 */
public class ImageManagerData {
    private Displayer<View> mDefaultDisplayer;
    private Displayer<ImageView> mDefaultDisplayerImageView;

    public void setDefaultDisplayer(Displayer<View> displayer) {
        mDefaultDisplayer = displayer;
    }

    public void setDefaultDisplayerImageView(Displayer<ImageView> displayer) {
        mDefaultDisplayerImageView = displayer;
    }

    public Displayer<ImageView> getDefaultDisplayerImageView() {
        return mDefaultDisplayerImageView;
    }
}
