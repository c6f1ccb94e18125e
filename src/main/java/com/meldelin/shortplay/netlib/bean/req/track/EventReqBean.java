package com.meldelin.shortplay.netlib.bean.req.track;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * One event reported to the API: where it happened, what it was, the playlet it concerns and any
 * extra data as JSON (e.g. a TrackExtraData).
 */
public class EventReqBean extends BaseReqBean {
    public String module;
    public String event;
    public String playlet_id;
    public String extra_data;
}
