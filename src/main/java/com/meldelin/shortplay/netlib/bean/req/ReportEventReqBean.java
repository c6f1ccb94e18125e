package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * A report: the page, the event, a label and the event's extra data as JSON.
 */
public class ReportEventReqBean extends BaseReqBean {
    public String page;
    public String event;
    public String label;
    public String extra;
}
