package com.quavozo.brokers.extdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import support.vx.app.ext.ExternalSupportData;

/**
 * 应用的本地数据库
 */
public class AppDatabaseData extends ExternalSupportData {
    private final String mName;
    private final int mVersion;
    private OpenCityDatabase mOpenCityDatabase;

    public AppDatabaseData(String name, int version) {
        mName = name;
        mVersion = version;
    }

    public synchronized OpenCityDatabase getOpenCityDatabse() {
        if (mOpenCityDatabase == null) {
            mOpenCityDatabase = new OpenCityDatabase(new Helper(getContext(), mName, mVersion));
        }
        return mOpenCityDatabase;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(OpenCityDatabase.CREATE_TABLE);
        }

        /**
         * The tables hold only what the server sends again, so an upgrade starts them afresh.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + OpenCityDatabase.TABLE);
            onCreate(db);
        }
    }
}
