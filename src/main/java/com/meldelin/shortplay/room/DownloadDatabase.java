package com.meldelin.shortplay.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.meldelin.shortplay.room.dao.ChapterInfoDao;
import com.meldelin.shortplay.room.entity.ChapterInfoData;

/**
 * The downloads' database ("download.db"). One instance per application: another application
 * object (a new process, or each Robolectric run) gets its own.
 */
@Database(entities = {ChapterInfoData.class}, version = 1, exportSchema = false)
public abstract class DownloadDatabase extends RoomDatabase {
    private static DownloadDatabase instance;
    private static Context owner;

    public abstract ChapterInfoDao chapterInfoDao();

    public static synchronized DownloadDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            instance = Room.databaseBuilder(app, DownloadDatabase.class, "download.db").build();
            owner = app;
        }
        return instance;
    }
}
