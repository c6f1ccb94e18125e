/*
 * Keeps one app-wide AppLovin MAX rewarded ad. It creates the ad once the SDK is initialized,
 * reloads it after load failures, display failures or closing, and shows it on request. When the
 * user earns the reward, it sends a revenue report and posts an EventBus RewardEvent. The eagerly
 * built singleton uses the application context, and its constructor starts SDK initialization,
 * whose callback creates the ad from MaxAdManager's unit ID. rewardedAd, lastAdUnitId,
 * retryAttempt and fragmentTAG are shared across calls. The fragment tag saved by showRewardAd is
 * later copied into the reward event.
 */
package com.meldelin.shortplay.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.global.instance.MaxAdManager;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.model.event.RewardEvent;
import com.meldelin.shortplay.wrapper.EventBusWrapper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class MaxAdController implements MaxRewardedAdListener {

    private static final String TAG = "MaxAdController/zyl";
    /**
     * Created when the class is initialized, so SDK setup starts the first time the class is used,
     * whether or not init() is called.
     */
    private static MaxAdController instance = new MaxAdController();
    private Context context;
    public void init(){ }

    public static MaxAdController getInstance() {
        return instance;
    }

    private MaxAdController() {
        context = MyApplication.getApp();
        initOnce();
    }



    private void initOnce() {
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
                // AppLovin SDK is initialized, start loading ads
                Fog.e(TAG, "onSdkInitialized");
                createRewardedAd(MaxAdManager.getInstance().getMaxAdId());
            }
        } );
    }

    public static final String AD_UNIT_ID = "f7a46cedfed50322";
    public int position = 1;
    private String fragmentTAG;
    /**
     * True only when an ad object exists and the SDK reports it loaded. It is false until
     * initialization and the first load have finished.
     */
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }


    /**
     * Always overwrites the saved tag. With no ad yet, it only starts creation with the last unit
     * ID and shows nothing, so the caller must ask again later. With an ad that is not loaded, it
     * does nothing.
     */
    public void showRewardAd(Activity activity, String fragmentTAG) {
        this.fragmentTAG = fragmentTAG;
        if (rewardedAd == null) {
            createRewardedAd(lastAdUnitId);
        } else {
            Fog.e(TAG, "showRewardAd rewardedAd.isReady(): " + rewardedAd.isReady());
            if (rewardedAd.isReady()) {
                rewardedAd.showAd(activity);
            }
        }
    }
    private String lastAdUnitId;

    private MaxRewardedAd rewardedAd;

    /**
     * Stores the ID even when it is empty, and an empty ID stops here. If the SDK is not up yet,
     * it initializes the SDK and calls itself again from the callback with the same ID, so the ad
     * is built only after initialization. Each successful call replaces rewardedAd with the
     * instance for that ID.
     */
    public void createRewardedAd(String adUnitId) {
        lastAdUnitId = adUnitId;
        final boolean isInitialized = AppLovinSdk.getInstance(context).isInitialized();
        Fog.e(TAG, "createRewardedAd isInitialized: " + isInitialized + " adUnitId: " + adUnitId);
        if (TextUtils.isEmpty(adUnitId)) {
            Fog.e(TAG, "createRewardedAd adUnitId isEmpty");
            return;
        }
        if (isInitialized) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, context);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();
        } else {
            AppLovinSdk.getInstance(context).setMediationProvider("max");
            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
                    // AppLovin SDK is initialized, start loading ads
                    Fog.e(TAG, "onSdkInitialized");
                    createRewardedAd(adUnitId);
                }
            } );
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Fog.e(TAG, "onAdLoaded");
        // Resets the backoff, so the next failure starts again from a 2 second delay.
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Fog.e(TAG, "onAdLoadFailed:" + error.getMessage());
        // Loads again after a growing delay, so a failed load does not leave the ad never ready.
        retry();
    }

    // MAX Ad Listener
    @Override
    public void onAdDisplayed(MaxAd ad) {

        Fog.e(TAG, "onAdDisplayed");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Fog.e(TAG, "onAdClicked");
    }

    private int retryAttempt;
    private void retry() {
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds. Attempt 1 waits 2 s,
        // attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // A Handler built without a Looper binds to the calling thread's Looper, so the reload
        // runs on the thread that delivered the failure callback.
        Handler handler = new Handler();
        handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Fog.e(TAG, "onAdDisplayFailed:" + error.getMessage());
        // Loads a new ad right away, so one can be ready for the next showRewardAd.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Fog.e(TAG, "onAdHidden");
        // A shown ad cannot be reused, so the next one is loaded as soon as this one closes.
        rewardedAd.loadAd();
    }

    // MAX Reward Ad Listener
    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Rewarded ad was displayed and user should receive the reward
        Fog.e(TAG, "onAdUserRewarded user: " + ad.getRevenue() + " getLabel: " + reward.getLabel());

        // new BigDecimal(double) gives the exact, often long, decimal expansion. The string is cut
        // to at most 10 characters, so 0.00123456789 is reported as 0.00123456.
        String revenue = new BigDecimal(ad.getRevenue()).toString();
        MaxAdManager.getInstance().reportIncome(revenue.substring(0, Math.min(10, revenue.length())));

        RewardEvent rewardEvent = new RewardEvent();
        // Carries the tag from the latest showRewardAd, so subscribers can match the reward to the
        // screen that asked for it.
        rewardEvent.TAG = fragmentTAG;
        EventBusWrapper.post(rewardEvent);
    }
}
