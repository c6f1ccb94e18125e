package com.meldelin.shortplay.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A chapter kept for download: where its file is served, its size and how far its download got.
 * download_status: 1 waiting (queued), 3 downloading, 4 paused (or failed), 5 downloaded.
 */
@Entity(tableName = "chapter_info")
public class ChapterInfoData {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DONE = 5;

    @PrimaryKey
    public int chapter_id;
    public String title;
    /** Where the chapter's file is served. */
    public String url;
    /** The file's size in bytes. */
    public long memory;
    /** 1 for a chapter only VIP members may download. */
    public int is_vip;
    public int download_status;
    /** Percent downloaded. */
    public int progress;

    public int getChapter_id() {
        return chapter_id;
    }

    public long getMemory() {
        return memory;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public boolean is_vip_chapter() {
        return is_vip == 1;
    }
}
