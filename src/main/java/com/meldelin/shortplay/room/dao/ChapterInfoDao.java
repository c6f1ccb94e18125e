/*
 * Room generates this interface's implementation for the chapter_info table, reached through
 * DownloadDatabase.chapterInfoDao(); rows match by their chapter_id primary key.
 */
package com.meldelin.shortplay.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.meldelin.shortplay.room.entity.ChapterInfoData;

import java.util.List;

@Dao
public interface ChapterInfoDao {
    /** Adds the chapter, or replaces the row of the same chapter_id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ChapterInfoData chapter);

    /**
     * Returns how many rows were removed; an unknown chapter_id counts zero.
     */
    @Delete
    int delete(ChapterInfoData... chapters);

    @Query("SELECT * FROM chapter_info")
    List<ChapterInfoData> getAll();
}
