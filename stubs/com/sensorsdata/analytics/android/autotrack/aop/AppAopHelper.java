/*
 * Stand-in for the analytics SDK's app lifecycle hook (not served by any registry): when the app
 * exits, the events tracked so far are flushed through the SensorsDataAPI stand-in.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class AppAopHelper {
    public static void onAppExit() {
        SensorsDataAPI.sharedInstance().flush();
    }
}
