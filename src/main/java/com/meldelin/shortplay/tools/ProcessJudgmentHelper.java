/*
 * Reports whether the app's own process currently has background importance, by scanning
 * ActivityManager's running processes for the one named after the package.
 */
package com.meldelin.shortplay.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessJudgmentHelper {
    /**
     * 判断应用是否在后台
     */
    public static boolean isRunBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null on some devices; that counts as not found.
        if (procInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            // Matches only a process whose name equals the package name exactly, so a secondary
            // process whose name adds a suffix is never the one checked.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }
                // Stops at the first match; any other importance, such as foreground or visible,
                // returns false.
                break;
            }
        }
        return false;
    }
}
