package com.meldelin.shortplay.model;

import java.io.Serializable;

/**
 * Which playlet and chapter a page opens, and how it was reached; the push service passes it as
 * the "activityParam" extra.
 */
public class PlayletModel implements Serializable {
    public String playlet_id;
    public String chapter_id;
    public String next_chapter_id;
    public String play_hls_url;
    public long current_progress;
    public int intoType;
    public int fromType;
    public int isForUInto;
}
