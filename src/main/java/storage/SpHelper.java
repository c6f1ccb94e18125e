/*
 * Static get and put helpers over one private SharedPreferences file, which sp looks up by name on
 * every call. Writes use apply: the value is in memory at once, so a read right after a put sees
 * it, while the disk write happens later in the background. The ByKey reads default a missing int
 * to 0 and a missing string to "" unless given another default.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, "preference_name" (the file PreferenceCacheManager clears).
 * The ByKey methods are the same reads and writes under other names.
 */
public class SpHelper {
    /**
     * Public so other code can name the same file. Renaming it would leave every value saved under
     * the old name unread.
     */
    public static final String FILE_NAME = "preference_name";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent. A key stored with another type makes
        // the read throw ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static int getIntByKey(Context context, String key) {
        // A missing key reads as 0, so a stored 0 and a value never stored look the same.
        return getInt(context, key, 0);
    }

    public static int getIntByKey(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void setIntByKey(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static String getStringByKey(Context context, String key) {
        return getString(context, key, "");
    }

    public static void setStringByKey(Context context, String key, String value) {
        putString(context, key, value);
    }
}
