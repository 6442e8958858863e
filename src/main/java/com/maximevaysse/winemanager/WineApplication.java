package com.maximevaysse.winemanager;

import android.app.Application;

import app.db.entity.DaoSession;
import app.db.entity.DatabaseHelper;

/**
 * Opens the "WineManager.db" store once and shares its session with every screen.
 */
public class WineApplication extends Application {

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // The store is opened writable once, at app start, on the main thread.
        DatabaseHelper.OpenHelper helper = new DatabaseHelper.OpenHelper(this, "WineManager.db") { };
        daoSession = new DatabaseHelper(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
