package com.meldelin.shortplay.tools;

import com.meldelin.shortplay.netlib.bean.req.ReportEventReqBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;

/**
 * Posts the app's reports to the API's report endpoint.
 */
public class ReportingManager {
    private static final ReportingManager instance = new ReportingManager();

    public static ReportingManager getInstance() {
        return instance;
    }

    /** Reports an event of a page with a label and the event's extra data as JSON. */
    public void track(String page, String event, String label, String extra) {
        ReportEventReqBean req = new ReportEventReqBean();
        req.page = page;
        req.event = event;
        req.label = label;
        req.extra = extra;
        RetrofitUtil.INSTANCE.getService().reportEvent(req)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(null, null));
    }
}
