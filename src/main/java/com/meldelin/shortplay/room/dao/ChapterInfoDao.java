package com.meldelin.shortplay.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.meldelin.shortplay.room.entity.ChapterInfoData;

@Dao
public interface ChapterInfoDao {
    /** Adds the chapter, or replaces the row of the same chapter_id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(ChapterInfoData chapter);

    @Delete
    int delete(ChapterInfoData... chapters);
}
