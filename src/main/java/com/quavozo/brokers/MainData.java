/*
 * Central app data model built on SupportData. It keeps a few persisted settings (selected city,
 * last GPS city, view mode, a rent flag and a new-push-message flag) and owns the extension data
 * objects. Each setter changes a field and calls notifySettingsChanged, and onSaveSettings and
 * onRestoreSettings write and read the same fields under the KEY_ constants.
 * attachExternalSupportData creates the extension objects and registers them in the list the base
 * class manages. An app-version socket response is turned into a thrown
 * AppUpgradeReceivedException; notifySocketApiRequestException receives it, checks a temp file on
 * a background runnable and then, on the UI thread, opens CoreAppUpgradeActivity from the top
 * activity.
 */
package com.quavozo.brokers;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.entity.AppUpgradeInfo;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.extdata.AppDatabaseData;
import com.quavozo.brokers.extdata.AreaData;
import com.quavozo.brokers.extdata.BaiduMapData;
import com.quavozo.brokers.extdata.OpenCityData;
import com.quavozo.brokers.extdata.SubwayData;
import com.quavozo.brokers.extdata.TmpMemoryData;
import com.quavozo.brokers.extdata.UserData;
import com.quavozo.brokers.extdata.UserMessageSettingData;
import com.quavozo.brokers.ui.CoreAppUpgradeActivity;
import com.quavozo.brokers.ui.SplashActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.vx.app.SupportActivity;
import support.vx.app.SupportData;
import support.vx.app.ext.ExternalSupportData;
import support.vx.imageloader.Displayer;
import support.vx.lang.Logx;
import support.vx.lang.Objects;
import support.vx.lang.ProgressInfo;
import support.vx.soup.http.image.From;
import support.vx.util.ViewUtil;

/**
 * 应用的数据模型
 */
public class MainData extends SupportData {

    /**
     * 无
     */
    public static final int VIEW_MODE_NONE = 0;
    /**
     * 包租
     */
    public static final int VIEW_MODE_LANDLORD = 1;
    /**
     * 托管
     */
    public static final int VIEW_MODE_TENANT = 2;

    /**
     * Each key is written in onSaveSettings and read in onRestoreSettings. Changing a key's value
     * makes earlier saved settings fall back to their defaults.
     */
    private static final String KEY_VIEW_MODE = "key_view_mode";
    private static final String KEY_CITY_SELECTED = "key_city_selected";
    private static final String KEY_CITY_GPSED = "key_city_gpsed";
    private static final String KEY_FIGHT = "key_fight";
    private static final String KEY_NEW_PUSH_MESSAGE = "key_new_push_message";

    /**
     * These extension objects are assigned only in attachExternalSupportData, so the getters below
     * return null before it runs.
     */
    private OpenCityData mOpenCityData;
    private AreaData mAreaData;
    private SubwayData mSubwayData;
    private UserData mUserData;
    private AppDatabaseData mAppDatabaseData;
    private UserMessageSettingData mUserMessageSettingData;
    private TmpMemoryData mTmpMemoryData;
    private BaiduMapData mBaiduMapData;
    /**
     * The setters store the name as given. The getters resolve it again through mOpenCityData, so
     * a stored name that no longer resolves reads back as null.
     */
    private String mCitySelected;
    private String mCityLastGPSed;
    private boolean mNewPushMessage;

    /**
     * 当前视图模式
     */
    private int mViewModeSelected;
    /**
     * Saved under KEY_FIGHT with default 0. setFightRentSelected accepts any int.
     */
    private int mFightRentSelected;
    /**
     * Not written by onSaveSettings, and setDemandNum does not call notifySettingsChanged, so this
     * value lives only in memory for the current process.
     */
    private String mDemandNum;

    /**
     * 选中的城市
     * @param city 城市名称（如成都）
     */
    public void setCitySelected(String city) {
        // Only cities that mOpenCityData can resolve are accepted; any other city throws
        // IllegalArgumentException before anything changes.
        if (mOpenCityData.getCity(city) == null) {
            throw new IllegalArgumentException("不支持的城市 " + city);
        }
        // Notifies only on an actual change, so setting the same city again makes no
        // notifySettingsChanged call.
        if (!Objects.equals(mCitySelected, city)) {
            mCitySelected = city;
            notifySettingsChanged();
        }
    }

    /**
     * Same validate-then-notify pattern as setCitySelected, applied to mCityLastGPSed.
     */
    public void setCityLastGPSed(String city) {
        if (mOpenCityData.getCity(city) == null) {
            throw new IllegalArgumentException("不支持的城市 " + city);
        }
        if (!Objects.equals(mCityLastGPSed, city)) {
            mCityLastGPSed = city;
            notifySettingsChanged();
        }
    }

    /**
     * Returns the resolved City's name rather than the stored string, and null when the stored
     * value does not resolve to a City.
     */
    public String getCityLastGPSed() {
        OpenCityData.City selectedCity = mOpenCityData.getCity(mCityLastGPSed);
        return selectedCity == null ? null : selectedCity.name;
    }

    public void setNewPushMessage(boolean newPushMessage) {
        // Notifies only when the flag actually flips.
        if (mNewPushMessage != newPushMessage) {
            mNewPushMessage = newPushMessage;
            notifySettingsChanged();
        }
    }

    public boolean hasNewPushMessage() {
        return mNewPushMessage;
    }

    /**
     * 获取当前页面显示的模式 :包租，托管
     */
    public int getViewModeSelected() {
        return mViewModeSelected;
    }

    /**
     * 设置显示模式
     */
    public void setViewMode(int viewMode) {
        // VIEW_MODE_NONE and VIEW_MODE_LANDLORD fall through to the shared branch, so all three
        // known modes are accepted and any other int throws. For example, setViewMode(3) throws,
        // and calling setViewMode(1) twice notifies once.
        switch (viewMode) {
            case VIEW_MODE_NONE:
            case VIEW_MODE_LANDLORD:
            case VIEW_MODE_TENANT:
                if (mViewModeSelected != viewMode) {
                    mViewModeSelected = viewMode;
                    notifySettingsChanged();
                }
                break;
            default:
                throw new IllegalArgumentException("unkown view mode " + viewMode);
        }
    }

    /**
     * 获取城市名称 如 成都
     */
    public String getCitySelected() {
        OpenCityData.City selectedCity = mOpenCityData.getCity(mCitySelected);
        return selectedCity == null ? null : selectedCity.name;
    }

    /**
     * 获取城市id
     */
    public String getCitySelectedId() {
        // Returns the City's id, not its name; it is null under the same condition as
        // getCitySelected.
        OpenCityData.City selectedCity = mOpenCityData.getCity(mCitySelected);
        return selectedCity == null ? null : selectedCity.id;
    }

    @Override
    protected void onRestoreSettings(SharedPreferences settings) {
        super.onRestoreSettings(settings);
        // Defaults apply when nothing is saved yet: no city, VIEW_MODE_NONE, no new push message
        // and rent flag 0. Restored cities are not validated here, so an unknown stored city shows
        // up as null from the getters.
        mCitySelected = settings.getString(KEY_CITY_SELECTED, null);
        mViewModeSelected = settings.getInt(KEY_VIEW_MODE, VIEW_MODE_NONE);
        mNewPushMessage = settings.getBoolean(KEY_NEW_PUSH_MESSAGE, false);
        mFightRentSelected = settings.getInt(KEY_FIGHT, 0);
        mCityLastGPSed = settings.getString(KEY_CITY_GPSED, null);
    }

    @Override
    protected void onSaveSettings(SharedPreferences.Editor settingsEditor) {
        super.onSaveSettings(settingsEditor);
        // Writes the same five fields under the same keys that onRestoreSettings reads; a new
        // persisted field needs an entry in both methods.
        settingsEditor.putString(KEY_CITY_SELECTED, mCitySelected);
        settingsEditor.putInt(KEY_VIEW_MODE, mViewModeSelected);
        settingsEditor.putInt(KEY_FIGHT, mFightRentSelected);
        settingsEditor.putBoolean(KEY_NEW_PUSH_MESSAGE, mNewPushMessage);
        settingsEditor.putString(KEY_CITY_GPSED, mCityLastGPSed);
    }

    @Override
    protected void attachExternalSupportData(List<ExternalSupportData> externalSupportDataList) {
        super.attachExternalSupportData(externalSupportDataList);

        // mUserData is created first but added to the list after mUserMessageSettingData; the base
        // class sees list order, not creation order.
        mUserData = new UserData();
        mOpenCityData = new OpenCityData();
        mAreaData = new AreaData();
        mSubwayData = new SubwayData();
        mTmpMemoryData = new TmpMemoryData();
        mUserMessageSettingData = new UserMessageSettingData();
        mBaiduMapData = new BaiduMapData();
        mAppDatabaseData = new AppDatabaseData("appdb", 5);

        externalSupportDataList.add(mOpenCityData);
        externalSupportDataList.add(mAreaData);
        externalSupportDataList.add(mSubwayData);
        externalSupportDataList.add(mTmpMemoryData);
        externalSupportDataList.add(mUserMessageSettingData);
        externalSupportDataList.add(mUserData);
        externalSupportDataList.add(mBaiduMapData);
        externalSupportDataList.add(mAppDatabaseData);
    }

    @Override
    protected void onInitAsync() {
        super.onInitAsync();
        // Registers DisplayerView and DisplayerImageView as the image manager's defaults, then has
        // SubwayData update itself with this model. This relies on attachExternalSupportData
        // having already set mSubwayData.
        getImageManagerData().setDefaultDisplayer(new DisplayerView());
        getImageManagerData().setDefaultDisplayerImageView(new DisplayerImageView());

        // 装载数据
        getSubwayData().updateSubwayData(this);
    }

    @Override
    protected void onStartBackgroundTask() {
        super.onStartBackgroundTask();
        UserMessagePushManager.getInstance().start();
    }

    /**
     * 获取临时数据（顾客，房源，圈客列表数据）
     */
    public TmpMemoryData getTmpMemoryData() {
        return mTmpMemoryData;
    }

    public UserMessageSettingData getUserMessageSettingData() {
        return mUserMessageSettingData;
    }

    /**
     * 获取区域数据（办事处，分区等数据）
     */
    public AreaData getAreaData() {
        return mAreaData;
    }

    /**
     * 获取地铁数据（城市地铁，站点数据）
     */
    public SubwayData getSubwayData() {
        return mSubwayData;
    }

    /**
     * 获取城市数据
     */
    public OpenCityData getOpenCityData() {
        return mOpenCityData;
    }

    /**
     * 标记，合租/整租选中状态
     */
    public static final int FIGTH_RENT = 2;

    public int getFightRentSelected() {
        return mFightRentSelected;
    }

    /**
     * Unlike the other setters, this one notifies on every call, even when the value is unchanged.
     */
    public void setFightRentSelected(int fightRent) {
        mFightRentSelected = fightRent;
        notifySettingsChanged();
    }

    /**
     * 获取用户相关信息 用户信息，用户配置
     */
    public UserData getUserData() {
        return mUserData;
    }

    /**
     * 获取百度地图相关信息
     */
    public BaiduMapData getBaiduMapData() {
        return mBaiduMapData;
    }

    /**
     * 获取本地数据库
     */
    public AppDatabaseData getAppDatabaseData() {
        return mAppDatabaseData;
    }

    @Override
    public Intent getSupportSplashActivityIntent() {
        return new Intent(getContext(), SplashActivity.class);
    }

    /**
     * Sets both the loading bitmap and the final bitmap as the view's background through ViewUtil,
     * falling back to R.drawable.default_loading when the bitmap is null. The exception argument
     * is ignored, so a null bitmap shows the placeholder whatever the cause, and progress updates
     * do nothing.
     */
    private static class DisplayerView extends Displayer<View> {

        @Override
        protected void onShowLoading(View view, Bitmap bitmap, Exception e, From from) {
            if (bitmap != null) {
                ViewUtil.setBackgroundWidthPadding(view, bitmap);
            } else {
                ViewUtil.setBackgroundWidthPadding(view, R.drawable.default_loading);
            }
        }

        @Override
        protected void onShowProgress(View view, ProgressInfo percent, Bitmap bitmap,
                                      Exception e, From from) {

        }

        @Override
        protected void onShowEnd(View view, Bitmap bitmap, Exception e, From from) {
            if (bitmap != null) {
                ViewUtil.setBackgroundWidthPadding(view, bitmap);
            } else {
                ViewUtil.setBackgroundWidthPadding(view, R.drawable.default_loading);
            }
        }
    }

    /**
     * Same policy as DisplayerView, but it sets the ImageView's content instead of its background.
     */
    private static class DisplayerImageView extends Displayer<ImageView> {

        @Override
        protected void onShowLoading(ImageView imageView, Bitmap bitmap, Exception e, From from) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_loading);
            }
        }

        @Override
        protected void onShowProgress(ImageView imageView, ProgressInfo percent, Bitmap bitmap,
                                      Exception e, From from) {

        }

        @Override
        protected void onShowEnd(ImageView imageView, Bitmap bitmap, Exception e, From from) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_loading);
            }
        }
    }

    // socket 默认地址和端口
    public String getDefaultSocketApiAddress() {
        // Returns Host's constants, which are fixed once Host initializes.
        return Host.DEFAULT_SOCKET_API_ADDRESS;
    }

    public int getDefaultSocketApiPort() {
        return Host.DEFAULT_SOCKET_API_PORT;
    }

    /**
     * Only the app-version command is intercepted; every other command returns normally. For that
     * command it decodes the body as UTF-8 JSON, rebuilds an ApiResponse from the header values
     * and throws it inside AppUpgradeReceivedException, the type notifySocketApiRequestException
     * looks for.
     */
    public void interceptSocketApiResponse(byte[] responseContent,
                                           byte[] flag5, int version, int command, int statusCode,
                                           int contentLength) throws Exception {
        // 4509：升级信息
        if (command == Constant.COMMAND_GET_APP_VERSION) {
            // The String constructor that takes a charset name declares
            // UnsupportedEncodingException, which the method's throws Exception covers.
            String appUpdateInfoString = new String(responseContent, "UTF-8");
            String logPrefix = version + ","
                    + command + "," + statusCode + "," + contentLength;
            Logx.d("发现新版本<<<<[" + logPrefix + "]<<<<"
                    + appUpdateInfoString + "<<<<");

            // 将该返回信息做异常处理。
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
            // AppUpgradeInfo for the entity's result instead of a generic map.
            Type type = new TypeToken<ApiResponse.Entity<AppUpgradeInfo>>() {
            }.getType();
            ApiResponse.Entity<AppUpgradeInfo> entity = gson.fromJson(appUpdateInfoString, type);

            // Copying the header values gives the receiver the same metadata a normal reply would
            // carry.
            ApiResponse<AppUpgradeInfo> appUpgradeInfo = new ApiResponse<AppUpgradeInfo>();
            appUpgradeInfo.setFlag(flag5);
            appUpgradeInfo.setVersion(version);
            appUpgradeInfo.setCommand(command);
            appUpgradeInfo.setStatusCode(statusCode);
            appUpgradeInfo.setContentLength(contentLength);
            appUpgradeInfo.setEntity(entity);

            // 执行失败请求
            throw new AppUpgradeReceivedException(appUpgradeInfo);
        }
    }

    /**
     * Ignores every exception other than AppUpgradeReceivedException; for that one, the upgrade
     * waits until the storage check passes.
     */
    public void notifySocketApiRequestException(final Exception e) {
        if (e instanceof AppUpgradeReceivedException) {
            checkSdcardAvailable(e, new OnSdcardAvailableListener() {
                @Override
                public void onSdcardAvailable() {
                    onAppUpgradeReceived(((AppUpgradeReceivedException) e).getUpdateInfo());
                }
            });
        }
    }

    /**
     * Runs as a background runnable: it creates a public temp file and treats a null or missing
     * file, or any exception, as unusable storage. The listener is called on that background
     * thread, and onAppUpgradeReceived then posts its work to the UI thread.
     */
    private void checkSdcardAvailable(final Exception e,
                                      final OnSdcardAvailableListener listener) {
        postBackgroundRunnable(new Runnable() {
            @Override
            public void run() {
                try // 检测sd卡
                {
                    File sdcardCheckFile = MainData.getInstance().getPublicTmpDirData().createPublicTmpFile("SD卡未识别，不能正确升级。");
                    if (sdcardCheckFile == null || !sdcardCheckFile.exists()) {
                        throw new IllegalStateException();
                    }
                    // SD卡可用
                    listener.onSdcardAvailable();
                } catch (Exception e) {
                    e.printStackTrace();
                    onAppUpgradeSdcardUnavailable(e);
                }
            }
        });
    }

    private void onAppUpgradeSdcardUnavailable(Exception e) {
        postUiRunnable(new Runnable() {
            @Override
            public void run() {
                getTopAvailableSupportActivity();
            }
        });
    }

    /**
     * Does nothing when no top activity is available. Otherwise it returns early when the front
     * task's top activity is already CoreAppUpgradeActivity, so repeated upgrade responses do not
     * stack upgrade screens.
     */
    private void onAppUpgradeReceived(final ApiResponse<AppUpgradeInfo> response) {
        postUiRunnable(new Runnable() {
            @Override
            public void run() {
                SupportActivity activity = getTopAvailableSupportActivity();
                if (activity != null) {

                    try
                    { //判断是否在最顶层
                        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for just the front task. An empty list or a null topActivity throws
                        // here and lands in the catch, which shows the error dialog.
                        ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
                        ComponentName topActivity = runningTaskInfo.topActivity;
                        Log.e("currentactivity",topActivity.getClassName());
                        if(CoreAppUpgradeActivity.class.getName().equals(topActivity.getClassName())){
                            return;
                        }

                        // A null entity makes this line throw, so the flow goes to the catch and
                        // shows the error dialog instead of the upgrade screen.
                        AppUpgradeInfo appUpgradeInfo = response.getEntity().result;
                        Objects.requireNonNull(appUpgradeInfo);
                        Intent intent = new Intent(activity, CoreAppUpgradeActivity.class);
                        // The info is stored through TmpMemoryData against this intent under the
                        // key extra_upgrade_info, and the reading side needs that same key.
                        getTmpMemoryData().putIntentObject(intent, "extra_upgrade_info",
                                appUpgradeInfo);
                        activity.startActivity(intent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        // Shows the dialog with ERROR_CODE_UPGRADE_ERROR on the same top activity
                        // that failed to start the upgrade screen.
                        new CoreUnkownAppErrorDialog(activity, CoreUnkownAppErrorDialog.ERROR_CODE_UPGRADE_ERROR).show();
                    }
                }
            }
        });
    }

    private interface OnSdcardAvailableListener {
        void onSdcardAvailable();
    }

    // socket 附带的额外数据
    public void appendCommonApiRequestContent(Map<String, Object> map) {
        // Adds a single entry, extra, to the caller's map: a fresh map with the package, version
        // code and name, the user token, a fixed platform value and an empty imei. Any existing
        // extra entry in the caller's map is replaced.
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("package_id", getPackageName());
        contentMap.put("version_code", getVersionCode());
        contentMap.put("version_name", getVersionName());
        contentMap.put("safeToken", getUserData().getUserToken());
        contentMap.put("platform", "1");
        contentMap.put("imei","");
        map.put("extra", contentMap);
    }

    @Override
    protected void testAnalysis() {
        super.testAnalysis();
        // After the base analysis, dumps TmpMemoryData's details to the debug log.
        StringBuilder sb = new StringBuilder();
        getTmpMemoryData().printDetail(sb);
        Logx.d(sb.toString());
    }

    /**
     * 需求数
     */
    public String getDemandNum() {
        return mDemandNum;
    }

    public void setDemandNum(String demandNum) {
        mDemandNum = demandNum;
    }
}
