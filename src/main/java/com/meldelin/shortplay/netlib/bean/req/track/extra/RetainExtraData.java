package com.meldelin.shortplay.netlib.bean.req.track.extra;

/**
 * The extra data of the retention dialog's reports.
 */
public class RetainExtraData {
    public int recharge_type;
}
