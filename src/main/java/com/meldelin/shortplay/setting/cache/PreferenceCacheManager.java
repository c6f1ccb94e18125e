package com.meldelin.shortplay.setting.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCacheManager {
    // Access the preferences file and clear its contents
    public void clearSharedPreferences(Context context) {
        // Only the file named "preference_name" is cleared; other preference files keep their
        // data.
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Clear all the preferences stored in this file
        editor.clear();
        // apply writes to disk asynchronously, so a read right after this still sees the cleared
        // in-memory state but the file may not be written yet.
        editor.apply();
        // The preference file will remain but will have no data in it
    }
}
