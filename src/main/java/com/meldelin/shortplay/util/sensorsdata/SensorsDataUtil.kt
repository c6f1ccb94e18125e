/*
 * Sends one VideoSourcesClick analytics event per playlet tap. Its properties are copied from the
 * event object: where the tap happened (page, module and positions) and which playlet it was (reel
 * id and name).
 */
package com.meldelin.shortplay.util.sensorsdata

import com.meldelin.shortplay.event.VideoSourcesClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Playlet taps sent through the analytics SDK.
 */
object SensorsDataUtil {
    fun track(event: VideoSourcesClickEvent) {
        SensorsDataAPI.sharedInstance().track(
            "VideoSourcesClick", JSONObject()
                .put("page_name", event.pageName)
                .put("module_name", event.moduleName)
                .put("module_position", event.modulePosition)
                .put("banner_position", event.bannerPosition)
                .put("reel_id", event.reelId)
                .put("reel_name", event.reelName)
        )
    }
}
