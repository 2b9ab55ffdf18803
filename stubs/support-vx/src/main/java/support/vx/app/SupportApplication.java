package support.vx.app;

import android.app.Application;

/**
 * Stand-in for the framework library's application base: it starts the app's data model.
 */
public abstract class SupportApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initSupportData();
    }

    protected abstract void initSupportData();
}
