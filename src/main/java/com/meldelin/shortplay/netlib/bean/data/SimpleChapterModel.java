package com.meldelin.shortplay.netlib.bean.data;

/**
 * A playlet in a user's lists (recently watched, collected): where the user is in it and how it
 * plays. playlet_play_type 2 is a reserved playlet, not out yet.
 */
public class SimpleChapterModel {
    public static final int PLAY_TYPE_RESERVED = 2;

    public String playlet_id;
    public String title;
    public String cover;
    public String introduce;
    public int upload_num;
    public String current_chapter_id;
    public int current_chapter_num;
    public int playlet_play_type;
    /** 1: a recommendation shown in place of the user's own (empty) list. */
    public int is_recommend;

    public int is_recommend() {
        return is_recommend;
    }
}
