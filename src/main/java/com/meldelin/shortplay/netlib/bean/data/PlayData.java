package com.meldelin.shortplay.netlib.bean.data;

/**
 * What is playing on the video page, for the reports made there.
 */
public class PlayData {
    public String playlet_id;
    public String chapter_id;
}
