package com.quavozo.brokers.extdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通城市表
 */
public class OpenCityDatabase {
    static final String TABLE = "open_city";
    static final String CREATE_TABLE = "CREATE TABLE open_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT, name TEXT, sz TEXT)";

    private final SQLiteOpenHelper mHelper;

    OpenCityDatabase(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * The hot cities, those saved without a group, in the order they were saved.
     */
    public List<OpenCityData.City> getOpenCities() {
        List<OpenCityData.City> cities = new ArrayList<OpenCityData.City>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"city_id", "name"},
                "sz IS NULL", null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                OpenCityData.City city = new OpenCityData.City();
                city.id = cursor.getString(0);
                city.name = cursor.getString(1);
                cities.add(city);
            }
        } finally {
            cursor.close();
        }
        return cities;
    }

    /**
     * The grouped cities in the order they were saved, one group for each run of the same initial.
     */
    public List<OpenCityData.OpenCity> getOpenCityGroups() {
        List<OpenCityData.OpenCity> groups = new ArrayList<OpenCityData.OpenCity>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"city_id", "name", "sz"},
                "sz IS NOT NULL", null, null, null, "_id");
        try {
            OpenCityData.OpenCity group = null;
            while (cursor.moveToNext()) {
                if (group == null || !group.sz.equals(cursor.getString(2))) {
                    group = new OpenCityData.OpenCity();
                    group.sz = cursor.getString(2);
                    group.city = new ArrayList<OpenCityData.City>();
                    groups.add(group);
                }
                OpenCityData.City city = new OpenCityData.City();
                city.id = cursor.getString(0);
                city.name = cursor.getString(1);
                group.city.add(city);
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    public void saveOpenCities(List<OpenCityData.City> cities) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            insert(db, null, cities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveOpenCityGroups(List<OpenCityData.OpenCity> groups) {
        if (groups == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (OpenCityData.OpenCity group : groups) {
                insert(db, group.sz, group.city);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null list saves nothing; sz is null for the hot cities.
     */
    private static void insert(SQLiteDatabase db, String sz, List<OpenCityData.City> cities) {
        if (cities == null) {
            return;
        }
        for (OpenCityData.City city : cities) {
            ContentValues values = new ContentValues();
            values.put("city_id", city.id);
            values.put("name", city.name);
            values.put("sz", sz);
            db.insert(TABLE, null, values);
        }
    }

    public void delAllOpenCities() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
