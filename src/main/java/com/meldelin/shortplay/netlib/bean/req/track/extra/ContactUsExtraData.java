package com.meldelin.shortplay.netlib.bean.req.track.extra;

/**
 * The extra data of a problem-click report.
 */
public class ContactUsExtraData {
    public int problem_id;
}
