/*
 * Sends button and popup click events through the analytics SDK's shared instance, each as one
 * event name with JSON properties taken from a name or an event object. The methods share no
 * state.
 */
package com.meldelin.shortplay.util.sensorsdata

import com.meldelin.shortplay.event.ButtonClickEvent
import com.meldelin.shortplay.event.PopupWindowClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Click events sent through the analytics SDK.
 */
object ClickSensorsDataUtil {
    fun track(buttonName: String) {
        SensorsDataAPI.sharedInstance().track("ButtonClick", JSONObject().put("button_name", buttonName))
    }

    /**
     * Another name for track(buttonName): it sends a ButtonClick with only button_name.
     */
    fun trackClick(buttonName: String) = track(buttonName)

    /**
     * The same ButtonClick event name as track(buttonName), but with page_name and tab_name in
     * place of button_name.
     */
    fun track(event: ButtonClickEvent) {
        SensorsDataAPI.sharedInstance().track(
            "ButtonClick", JSONObject().put("page_name", event.pageName).put("tab_name", event.tabName)
        )
    }

    fun trackPopupWindowClick(event: PopupWindowClickEvent) {
        SensorsDataAPI.sharedInstance().track(
            "PopupWindowClick", JSONObject()
                .put("scene", event.scene)
                .put("reel_id", event.reelId)
                .put("popup_type", event.popupType)
                .put("button_name", event.buttonName)
        )
    }
}
