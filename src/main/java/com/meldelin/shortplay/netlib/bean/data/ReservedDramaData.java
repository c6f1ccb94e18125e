package com.meldelin.shortplay.netlib.bean.data;

/**
 * A reserved playlet (not out yet) and when it comes out.
 */
public class ReservedDramaData {
    public String playlet_id;
    public String title;
    public String cover;
    public String introduce;
    public String release_time;
}
