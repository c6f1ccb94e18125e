package com.meldelin.shortplay.util.sensorsdata

import android.app.Activity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Exposure events (pages and popups shown, app start) sent through the analytics SDK.
 */
object ExposureSensorsDataUtil {
    private val exposedPages = mutableMapOf<String, String>()

    fun setFirstAppStart(first: Boolean) {
        SensorsDataAPI.sharedInstance().track("AppStart", JSONObject().put("is_first_start", first))
    }

    /** Forgets what the activity exposed, so its views are not reported after it is gone. */
    fun unbind(activity: Activity) {
        exposedPages.remove(activity.javaClass.name)
    }
}
