/*
 * Builds the app-wide services once, when the process starts, and exposes them through a static
 * instance that other code reaches via getInstance. getInstance returns null, and the getters
 * return null, until onCreate has run.
 */
package com.brameza.synjonessportsbracelet;

import android.app.Application;

import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.utils.SPUtils;
import com.example.greendaodemo.dao.DaoMaster;
import com.example.greendaodemo.dao.DaoSession;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;

/**
 * The bracelet app's application: its preferences, its bracelet and its local sport and sleep
 * database.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private SPUtils spUtils;
    private SharkeyUtils sharkeyUtils;
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDK is initialised before SharkeyUtils exists, because every SharkeyUtils method
        // goes through SharkeyFuncImpl.getIns().
        SharkeyFuncImpl.init(this);
        spUtils = new SPUtils(this, "sharkey_sp");
        sharkeyUtils = new SharkeyUtils();
        // DevOpenHelper opens or creates sharkey.db. On a schema version rise it drops and
        // recreates the tables, losing their rows.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "sharkey.db").getWritableDb()).newSession();
    }

    public SPUtils getSpUtils() {
        return spUtils;
    }

    public SharkeyUtils getSharkeyUtils() {
        return sharkeyUtils;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
