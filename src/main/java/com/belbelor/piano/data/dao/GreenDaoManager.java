/*
 * Opens the app database once through DaoMaster.DevOpenHelper and keeps its single DaoSession for
 * the process.
 */
package com.belbelor.piano.data.dao;

import android.content.Context;

/**
 * Holds the one DaoSession of the app's database.
 */
public class GreenDaoManager {

    /** Not "piano.db", which PianoSheetMaintainer uses. */
    private static final String DB_NAME = "zebra.db";

    private static GreenDaoManager instance;

    private final DaoSession daoSession;

    /**
     * Keeps only the application context; getWritableDb creates the tables or runs onUpgrade on
     * first open.
     */
    private GreenDaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Synchronized so two first callers cannot build two sessions; context matters only on the
     * first call.
     */
    public static synchronized GreenDaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new GreenDaoManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
