package com.meldelin.shortplay.global.instance;

import com.meldelin.shortplay.netlib.bean.data.AppConfigData;

/**
 * Holds the configuration the API gave; until it comes, the defaults of AppConfigData.
 */
public class AppConfigHolder {
    private static final AppConfigHolder instance = new AppConfigHolder();
    private AppConfigData config = new AppConfigData();

    public static AppConfigHolder getInstance() {
        return instance;
    }

    public AppConfigData getConfig() {
        return config;
    }

    public void setConfig(AppConfigData config) {
        this.config = config;
    }

    public boolean isDeviceInfoAllowed() {
        return config.getDevice_info_allowed() == 1;
    }
}
