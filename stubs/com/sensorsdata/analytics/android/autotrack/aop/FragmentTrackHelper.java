/*
 * Stand-in for the analytics SDK's fragment hooks (not served by any registry): a fragment that
 * comes into view (resumed, visible hint on, not hidden) is tracked as an $AppViewScreen event
 * through the SensorsDataAPI stand-in; the other hooks only pass on to that check.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrackHelper {
    public static void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        // Screens are tracked when they show, not when their views are made.
    }

    public static void trackFragmentResume(Fragment fragment) {
        trackIfShown(fragment);
    }

    public static void trackFragmentPause(Fragment fragment) {
        // Leaving a screen is not tracked.
    }

    public static void trackFragmentSetUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) trackIfShown(fragment);
    }

    public static void trackOnHiddenChanged(Fragment fragment, boolean hidden) {
        if (!hidden) trackIfShown(fragment);
    }

    private static void trackIfShown(Fragment fragment) {
        if (!fragment.isResumed() || !fragment.getUserVisibleHint() || fragment.isHidden()) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException ignored) {
            // A string property always goes in.
        }
        SensorsDataAPI.sharedInstance().track("$AppViewScreen", properties);
    }
}
