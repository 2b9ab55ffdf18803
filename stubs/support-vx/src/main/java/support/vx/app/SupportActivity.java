package support.vx.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import support.vx.lang.Available;
import support.vx.thread.SupportHandler;
import support.vx.thread.ThreadPoolFactory;

/**
 * Stand-in for the framework library's screen base: onCreateSupport, view lookup, UI and
 * background handlers, availability, and back handling through confirmBackPressed.
 */
public class SupportActivity extends Activity implements Available {

    protected SupportHandler mHandlerUi;
    protected SupportHandler mHandlerBackground;
    private boolean mAvailable;
    private long mLastBackPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandlerUi = new SupportHandler(Looper.getMainLooper());
        mHandlerBackground = new SupportHandler(ThreadPoolFactory.getBackgroundLooper());
        mAvailable = true;
        // A screen opened before the app's start-up is done goes through the splash screen first.
        SupportData data = SupportData.getInstance();
        Intent splash = data.getSupportSplashActivityIntent();
        if (!data.isInitFinished() && splash != null && !splash.getComponent().equals(getComponentName())) {
            startActivity(splash);
            finish();
            return;
        }
        onCreateSupport(savedInstanceState);
    }

    protected void onCreateSupport(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SupportData.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onDestroy() {
        mAvailable = false;
        mHandlerUi.clear();
        mHandlerBackground.clear();
        SupportData.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    public SupportActivity getContext() {
        return this;
    }

    public View findViewByID(int id) {
        return findViewById(id);
    }

    public static View findViewByID(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public boolean isAvailable() {
        return mAvailable && !isFinishing();
    }

    /**
     * Leaves when confirmBackPressed agrees.
     */
    @Override
    public void onBackPressed() {
        long lastBackPressedTime = mLastBackPressedTime;
        mLastBackPressedTime = System.currentTimeMillis();
        if (confirmBackPressed(lastBackPressedTime)) {
            finish();
        }
    }

    /**
     * @param lastBackPressedTime when back was pressed before, 0 for the first time
     */
    protected boolean confirmBackPressed(long lastBackPressedTime) {
        return true;
    }

    /**
     * Whether leaving this screen leaves the app; the stand-in has nothing more to close then.
     */
    public boolean isFinishExit() {
        return false;
    }
}
