package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * One event reported to the API: its category and action.
 */
public class ReportReqBean extends BaseReqBean {
    public String category;
    public String action;

    public ReportReqBean(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
