package com.meldelin.shortplay.global;

import android.content.Context;

import com.meldelin.base.base.BaseApp;

/**
 * The app's Application. BaseApp runs AppInitializer; this keeps the instance (getApp, getInstance,
 * instance) and where the app was launched from.
 */
public class MyApplication extends BaseApp {
    public static MyApplication instance;
    private String launchFrom = "";

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static MyApplication getApp() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    public void setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
    }

    public String getLaunchFrom() {
        return launchFrom;
    }
}
