package com.galverex.util;

import android.content.Context;

import java.io.File;

/**
 * First-run check of the local database that DataBaseBUtil opens.
 */
public class DBCheckUtil {
    private Context context;

    public DBCheckUtil(Context context) {
        this.context = context;
    }

    /**
     * Makes the folder that holds the database file.
     */
    public void checkFolder() {
        new File(DataBaseBUtil.DB_PATH).getParentFile().mkdirs();
    }

    /**
     * Creates the database with its schema if the file does not exist yet.
     */
    public void checkDB() {
        if (!new File(DataBaseBUtil.DB_PATH).exists()) {
            DataBaseBUtil dbUtil = new DataBaseBUtil();
            dbUtil.closeDataBase(dbUtil.openDataBase());
        }
    }
}
