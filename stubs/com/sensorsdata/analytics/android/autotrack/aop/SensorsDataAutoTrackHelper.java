/*
 * Stand-in for the analytics SDK's auto-track helper (not served by any registry): a click the app
 * reports is tracked as an $AppClick event through the SensorsDataAPI stand-in.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
            }
        } catch (JSONException | RuntimeException ignored) {
            // An id without a resource name is tracked without it.
        }
        SensorsDataAPI.sharedInstance().track("$AppClick", properties);
    }
}
