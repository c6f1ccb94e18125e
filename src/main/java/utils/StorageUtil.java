package utils;

import android.os.StatFs;

import com.meldelin.base.base.BaseApp;

/**
 * Free space of the app's storage, where downloads are kept.
 */
public class StorageUtil {
    /** Bytes the app may still write in its files directory. */
    public static long getAvailableSize() {
        return new StatFs(BaseApp.appContext.getFilesDir().getPath()).getAvailableBytes();
    }
}
