package com.quavozo.brokers.extdata;

import android.content.SharedPreferences;

import com.quavozo.brokers.MainData;

import java.util.List;

import support.vx.app.ext.ExternalSupportData;
import support.vx.util.EmptyUtil;

/**
 * 开通的城市。列表在内存中，版本在设置中；启动时从数据库装载列表。
 */
public class OpenCityData extends ExternalSupportData {
    private static final String KEY_OPEN_CITY_VERSION = "key_open_city_version";

    private volatile OpenCities mOpenCities;
    private int mOpenCityVersion;

    public static class City {
        public String id;
        public String name;
    }

    /**
     * Cities under one initial letter.
     */
    public static class OpenCity {
        public String sz;
        public List<City> city;
    }

    public static class OpenCities {
        public int v;
        public List<City> hotCity;
        public List<OpenCity> openCity;
    }

    /**
     * @param name 城市名称（如成都）
     * @return the city of that name, or null
     */
    public City getCity(String name) {
        OpenCities openCities = mOpenCities;
        if (name == null || openCities == null) {
            return null;
        }
        City city = find(openCities.hotCity, name);
        if (city == null && openCities.openCity != null) {
            for (OpenCity openCity : openCities.openCity) {
                city = find(openCity.city, name);
                if (city != null) {
                    break;
                }
            }
        }
        return city;
    }

    private static City find(List<City> cities, String name) {
        if (cities != null) {
            for (City city : cities) {
                if (name.equals(city.name)) {
                    return city;
                }
            }
        }
        return null;
    }

    public OpenCities getOpenCities() {
        return mOpenCities;
    }

    public void setOpenCities(OpenCities openCities) {
        mOpenCities = openCities;
    }

    public int getOpenCityVersion() {
        return mOpenCityVersion;
    }

    public void setOpenCityVersion(int version) {
        mOpenCityVersion = version;
        notifySettingsChanged();
    }

    @Override
    protected void onRestoreSettings(SharedPreferences settings) {
        mOpenCityVersion = settings.getInt(KEY_OPEN_CITY_VERSION, 0);
    }

    @Override
    protected void onSaveSettings(SharedPreferences.Editor settingsEditor) {
        settingsEditor.putInt(KEY_OPEN_CITY_VERSION, mOpenCityVersion);
    }

    @Override
    protected void onInitAsync() {
        OpenCityDatabase database = ((MainData) MainData.getInstance()).getAppDatabaseData().getOpenCityDatabse();
        List<City> hotCities = database.getOpenCities();
        List<OpenCity> openCityList = database.getOpenCityGroups();
        if (!EmptyUtil.isEmpty(hotCities) || !EmptyUtil.isEmpty(openCityList)) {
            OpenCities openCities = new OpenCities();
            openCities.hotCity = hotCities;
            openCities.openCity = openCityList;
            mOpenCities = openCities;
        }
    }
}
