package support.vx.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import support.vx.app.ext.ExternalSupportData;
import support.vx.imageloader.ImageManagerData;
import support.vx.thread.ThreadPoolFactory;

/**
 * Stand-in for the framework library's data model base. init creates the app's subclass by
 * name, attaches its external data, restores all settings, then runs onInitAsync and
 * onStartBackgroundTask in the background (and testAnalysis last in a debuggable app).
 */
public class SupportData {

    private static SupportData sInstance;

    private Context mContext;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<ExternalSupportData> mExternalSupportDataList = new ArrayList<ExternalSupportData>();
    private final List<SupportActivity> mActivities = new ArrayList<SupportActivity>();
    private final List<Runnable> mOnInitFinished = new ArrayList<Runnable>();
    private boolean mInitFinished;
    private final ImageManagerData mImageManagerData = new ImageManagerData();
    private PublicTmpDirData mPublicTmpDirData;

    public static void init(Context context, String dataClassName) {
        SupportData data;
        try {
            data = (SupportData) Class.forName(dataClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can not create " + dataClassName, e);
        }
        data.mContext = context.getApplicationContext();
        data.mPublicTmpDirData = new PublicTmpDirData(data.mContext);
        sInstance = data;
        data.start();
    }

    public static SupportData getInstance() {
        return sInstance;
    }

    private void start() {
        attachExternalSupportData(mExternalSupportDataList);
        SharedPreferences settings = getSettings();
        onRestoreSettings(settings);
        for (ExternalSupportData externalData : mExternalSupportDataList) {
            ExternalSupportData.Access.restore(externalData, settings);
        }
        postBackgroundRunnable(new Runnable() {
            @Override
            public void run() {
                onInitAsync();
                synchronized (mOnInitFinished) {
                    mInitFinished = true;
                    for (Runnable runnable : mOnInitFinished) {
                        postUiRunnable(runnable);
                    }
                    mOnInitFinished.clear();
                }
                onStartBackgroundTask();
                if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    testAnalysis();
                }
            }
        });
    }

    public boolean isInitFinished() {
        synchronized (mOnInitFinished) {
            return mInitFinished;
        }
    }

    /**
     * Runs the runnable on the UI thread once the settings are restored and onInitAsync is done.
     */
    public void runOnInitFinished(Runnable runnable) {
        synchronized (mOnInitFinished) {
            if (mInitFinished) {
                postUiRunnable(runnable);
            } else {
                mOnInitFinished.add(runnable);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    protected SharedPreferences getSettings() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    protected void attachExternalSupportData(List<ExternalSupportData> externalSupportDataList) {
    }

    protected void onRestoreSettings(SharedPreferences settings) {
    }

    protected void onSaveSettings(SharedPreferences.Editor settingsEditor) {
    }

    protected void onInitAsync() {
        for (ExternalSupportData externalData : mExternalSupportDataList) {
            ExternalSupportData.Access.initAsync(externalData);
        }
    }

    protected void onStartBackgroundTask() {
    }

    protected void testAnalysis() {
    }

    /**
     * Saves this object's settings.
     */
    public void notifySettingsChanged() {
        SharedPreferences.Editor editor = getSettings().edit();
        onSaveSettings(editor);
        editor.apply();
    }

    /**
     * Saves the settings of every external data.
     */
    public void notifyExternalSettingsChanged() {
        SharedPreferences.Editor editor = getSettings().edit();
        for (ExternalSupportData externalData : mExternalSupportDataList) {
            ExternalSupportData.Access.save(externalData, editor);
        }
        editor.apply();
    }

    public void postUiRunnable(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public void postBackgroundRunnable(Runnable runnable) {
        ThreadPoolFactory.postBackgroundRunnable(runnable);
    }

    public ImageManagerData getImageManagerData() {
        return mImageManagerData;
    }

    public PublicTmpDirData getPublicTmpDirData() {
        return mPublicTmpDirData;
    }

    /**
     * The screen the app starts from; the app's subclass names it.
     */
    public Intent getSupportSplashActivityIntent() {
        return null;
    }

    void onActivityResumed(SupportActivity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    void onActivityDestroyed(SupportActivity activity) {
        mActivities.remove(activity);
    }

    /**
     * The most recently resumed screen that is still available, or null.
     */
    public SupportActivity getTopAvailableSupportActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            SupportActivity activity = mActivities.get(i);
            if (activity.isAvailable()) {
                return activity;
            }
        }
        return null;
    }
}
