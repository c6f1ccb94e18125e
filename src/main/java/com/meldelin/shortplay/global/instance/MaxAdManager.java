package com.meldelin.shortplay.global.instance;

import com.meldelin.base.base.BaseApp;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.constant.EventConstants;
import com.meldelin.shortplay.tools.ReportingManager;

import java.util.Collections;

/**
 * The app's AppLovin MAX settings: the rewarded ad unit (a string resource), and the income of
 * each rewarded ad, reported to the API.
 */
public class MaxAdManager {
    private static final MaxAdManager instance = new MaxAdManager();

    public static MaxAdManager getInstance() {
        return instance;
    }

    public String getMaxAdId() {
        return BaseApp.appContext.getString(R.string.max_reward_ad_unit_id);
    }

    /** revenue: the ad's income in dollars, as text. */
    public void reportIncome(String revenue) {
        ReportingManager.getInstance().event(EventConstants.AD, EventConstants.ADINCOME, null,
                GsonUtil.toJson(Collections.singletonMap("revenue", revenue)));
    }
}
