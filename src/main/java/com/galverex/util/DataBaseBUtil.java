package com.galverex.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the app's local SQLite database, a file at a fixed path (no Context is needed). A database
 * that does not exist yet is created with the schema below, which holds the tables the DAOs of
 * com.galverex.dao use.
 */
public class DataBaseBUtil {
    /**
     * The database file; the system property zdh.db.path overrides it (tests point it at a temp
     * file).
     */
    public static String DB_PATH = System.getProperty("zdh.db.path",
            "/data/data/com.galverex.zhaodonghuo/databases/zhaodonghuo.db");

    private static final String[] SCHEMA = {
            "CREATE TABLE alarm_info (id INTEGER PRIMARY KEY, alarm_title TEXT, alarm_date TEXT,"
                    + " alarm_time TEXT, alarm_title_text TEXT, status TEXT)",
            "CREATE TABLE base_temperature (id INTEGER PRIMARY KEY, name TEXT, value REAL, type INTEGER)",
            "CREATE TABLE historybus (id INTEGER PRIMARY KEY, routing_name TEXT, up_down TEXT, end_stop TEXT,"
                    + " running_time TEXT, stop_index TEXT, stop_id TEXT, stop_name TEXT)",
            "CREATE TABLE sign_info (id INTEGER PRIMARY KEY, sign_name TEXT, sign_date TEXT, sign_image TEXT,"
                    + " property_1 TEXT, property_2 TEXT, description_1 TEXT, description_2 TEXT)",
            "CREATE TABLE temperature_info (id INTEGER PRIMARY KEY, user_id TEXT, value TEXT, test_begin TEXT,"
                    + " test_end TEXT, is_device TEXT)",
            "CREATE TABLE user_info (id INTEGER PRIMARY KEY, menses_begin TEXT)" };

    /**
     * Opens the database, making its folder and schema first if they are missing. The caller
     * closes it with closeDataBase.
     */
    public SQLiteDatabase openDataBase() {
        File file = new File(DB_PATH);
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A new file has user_version 0; the schema is made once and the version set to 1.
        if (database.getVersion() == 0) {
            database.beginTransaction();
            try {
                for (String sql : SCHEMA) {
                    database.execSQL(sql);
                }
                database.setVersion(1);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return database;
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public void closeDataBase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }
}
