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
    static final String CREATE_TABLE = "CREATE TABLE open_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id TEXT, name TEXT)";

    private final SQLiteOpenHelper mHelper;

    OpenCityDatabase(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * The cities in the order they were saved.
     */
    public List<OpenCityData.City> getOpenCities() {
        List<OpenCityData.City> cities = new ArrayList<OpenCityData.City>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"city_id", "name"},
                null, null, null, null, "_id");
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

    public void saveOpenCities(List<OpenCityData.City> cities) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (OpenCityData.City city : cities) {
                ContentValues values = new ContentValues();
                values.put("city_id", city.id);
                values.put("name", city.name);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delAllOpenCities() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
