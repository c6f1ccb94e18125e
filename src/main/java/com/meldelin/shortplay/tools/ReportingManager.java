package com.meldelin.shortplay.tools;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.bean.req.ReportReqBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

/**
 * Reports what the user did to the API's report endpoint. A refused or failed report is only logged.
 */
public class ReportingManager {
    private static final String TAG = "ReportingManager";
    private static final ReportingManager instance = new ReportingManager();

    public static ReportingManager getInstance() {
        return instance;
    }

    public void logEvent(String category, String action) {
        RetrofitUtil.INSTANCE.getService().report(new ReportReqBean(category, action))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(BaseApp.appContext, new OnSubscriberNextListener<BaseRespBean>() {
                    @Override
                    public void onNext(BaseRespBean resp) {
                        if (resp == null || resp.isNotSuccessful()) {
                            Fog.e(TAG, "report refused: " + (resp == null ? null : resp.msg));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Fog.e(TAG, "report failed: " + message);
                    }
                }));
    }
}
