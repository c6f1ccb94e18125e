/*
 * Stand-in for AppLovin MAX's MaxRewardedAd (no registry serves the SDK here): one rewarded ad per
 * ad unit. It loads at once (an empty unit id fails, as does any load while not online), and
 * showing a loaded ad plays it through on the caller's thread: displayed, the user rewarded,
 * hidden; it must then be loaded again. Every ad earns REVENUE.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    /** What each ad shown earns, in dollars. */
    public static final double REVENUE = 0.0123;
    /** Whether the ad network can be reached; while it cannot, loads fail. */
    public static boolean online = true;
    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = ads.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ads.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
            return;
        }
        if (!online) {
            listener.onAdLoadFailed(adUnitId, new MaxError("No network"));
            return;
        }
        loaded = new MaxAd(REVENUE);
        listener.onAdLoaded(loaded);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity) {
        MaxAd ad = loaded;
        if (ad == null) {
            listener.onAdDisplayFailed(null, new MaxError("No ad loaded"));
            return;
        }
        loaded = null;
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward());
        listener.onAdHidden(ad);
    }
}
