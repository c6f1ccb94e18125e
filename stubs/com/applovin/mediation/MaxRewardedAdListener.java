/*
 * Stand-in for AppLovin MAX's MaxRewardedAdListener: told of a rewarded ad's load, show, clicks,
 * close and reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
