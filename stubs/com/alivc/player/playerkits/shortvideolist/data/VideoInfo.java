/*
 * Stand-in for the player kit's VideoInfo (not served by any registry): one episode of a playlet
 * as the push service shows it, passed as a Serializable extra.
 */
package com.alivc.player.playerkits.shortvideolist.data;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String url;
    public String playletId;
    public String chapterId;
    public String title;
    public int chapterNum;
    /** The cover image's URL. */
    public String processCover;
}
