package com.meldelin.shortplay.netlib.bean.req.track;

/**
 * A playlet and chapter a report is about.
 */
public class TrackDataBean {
    public int playlet_id;
    public String chapter_id;
    public int chapter_num;
}
