package com.meldelin.shortplay.netlib.bean.req.track;

import java.util.List;

/**
 * The playlets a report (ReportingManager.report) is about.
 */
public class TrackDataReqBean {
    public List<TrackDataBean> trackData;
}
