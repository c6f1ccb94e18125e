/*
 * A single shared instance holds the ad-unlock terms that callers read through getWatchedCount and
 * isUnlocked. fetchRewardConfig sends an empty BaseReqBean on the schedulers
 * SchedulersCompat.applyIoSchedulers gives. A successful answer swaps in the new RewardConfig
 * object; a refusal or a failure is only logged through Fog, and the previous terms stay. Readers
 * get whichever object is held when they call, so values read before a fetch completes are the old
 * ones.
 */
package com.meldelin.shortplay.global.instance;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;
import com.meldelin.shortplay.netlib.bean.resp.RewardConfigRespBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

/**
 * Holds the user's ad-unlock terms the API gave (until they come: none, so no chances), and how
 * the next chapter unlock is earned (pendingSource: 1 a watched ad, 2 a paid order).
 */
public class AppDataHolder {
    private static final String TAG = "AppDataHolder";
    private static final AppDataHolder instance = new AppDataHolder();
    /**
     * Its int fields start at 0, so before any successful fetch getWatchedCount gives 0 and
     * isUnlocked gives false.
     */
    private RewardConfig rewardConfig = new RewardConfig();
    public int pendingSource;

    public static AppDataHolder getInstance() {
        return instance;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    public int getWatchedCount() {
        return rewardConfig.watched_num;
    }

    public boolean isUnlocked() {
        return rewardConfig.is_unlocked == 1;
    }

    /** Asks the API for the terms; a successful answer replaces the ones held. */
    public void fetchRewardConfig() {
        RetrofitUtil.INSTANCE.getService().rewardConfig(new BaseReqBean())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(BaseApp.appContext, new OnSubscriberNextListener<RewardConfigRespBean>() {
                    @Override
                    public void onNext(RewardConfigRespBean resp) {
                        // A 200 status with no data counts as a refusal, so this path never stores
                        // null.
                        if (resp.isSuccessful() && resp.data != null) {
                            setRewardConfig(resp.data);
                        } else {
                            Fog.e(TAG, "reward config refused: " + resp.msg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Fog.e(TAG, "reward config failed: " + message);
                    }
                }));
    }
}
