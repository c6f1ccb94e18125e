/*
 * Stand-in for the analytics SDK (not served by any registry): it keeps the events the app tracks
 * in memory and logs them, in place of sending them to the analytics server.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI instance = new SensorsDataAPI();
    private final List<String> pending = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        String line = eventName + " " + (properties == null ? "{}" : properties.toString());
        Log.d("SensorsDataAPI", "track " + line);
        pending.add(line);
    }

    public synchronized void flush() {
        Log.d("SensorsDataAPI", "flush " + pending.size() + " events");
        pending.clear();
    }

    public synchronized void login(String loginId) {
        Log.d("SensorsDataAPI", "login " + loginId);
    }
}
