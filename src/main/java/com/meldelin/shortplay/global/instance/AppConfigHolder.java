/*
 * Keeps one process-wide AppConfigData, which starts as a default instance and is replaced when
 * fetch gets a successful answer. fetch sends a BaseReqBean to the config endpoint, composed with
 * the IO schedulers. Its subscriber swaps the held object only when the response is non-null,
 * successful and carries data. Other answers and failures are only logged, so readers such as
 * isDeviceInfoAllowed keep seeing the earlier values.
 */
package com.meldelin.shortplay.global.instance;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.data.AppConfigData;
import com.meldelin.shortplay.netlib.bean.resp.AppConfigRespBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

/**
 * Holds the configuration the API gave; until it comes, the defaults of AppConfigData.
 */
public class AppConfigHolder {
    private static final String TAG = "AppConfigHolder";
    private static final AppConfigHolder instance = new AppConfigHolder();
    /**
     * Replaced as a whole and never edited in place here, so code still holding an earlier
     * getConfig() result keeps the old values after a fetch.
     */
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
        // Only the value 1 allows; any other value gives false.
        return config.getDevice_info_allowed() == 1;
    }

    /**
     * Asks the API for the configuration; a successful answer replaces the one held, anything else
     * keeps it.
     */
    public void fetch() {
        RetrofitUtil.INSTANCE.getService().getConfig(new BaseReqBean())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(BaseApp.appContext, new OnSubscriberNextListener<AppConfigRespBean>() {
                    @Override
                    public void onNext(AppConfigRespBean resp) {
                        // All three checks are needed, since a successful response with null data
                        // would otherwise replace the held config with null.
                        if (resp != null && resp.isSuccessful() && resp.data != null) {
                            setConfig(resp.data);
                        } else {
                            Fog.e(TAG, "config refused: " + (resp == null ? null : resp.msg));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Fog.e(TAG, "config failed: " + message);
                    }
                }));
    }
}
