package com.meldelin.shortplay.global.instance;

import com.meldelin.shortplay.netlib.bean.data.AppConfigData;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;

/**
 * The app's state bound to one API server. reset drops it after a base-URL switch: the signed-in
 * user and the config belong to the old server, and the client is rebuilt on the new URL.
 */
public class AppInstance {
    private static final AppInstance instance = new AppInstance();

    public static AppInstance getInstance() {
        return instance;
    }

    public void reset() {
        AppSession.getInstance().clearUserData();
        AppConfigHolder.getInstance().setConfig(new AppConfigData());
        RetrofitUtil.INSTANCE.reset();
        AppDataHolder.getInstance().setRewardConfig(new RewardConfig());
    }
}
