package com.meldelin.shortplay.util.sensorsdata

import android.app.Activity
import com.meldelin.shortplay.event.PopupWindowShowEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Exposure events (pages and popups shown, app start, login) sent through the analytics SDK.
 * Some names are the same call under another name (exposePage and trackPage,
 * flush and report).
 */
object ExposureSensorsDataUtil {
    private val exposedPages = mutableMapOf<String, String>()

    /** The pages where resources (recharge templates, offers) are exposed. */
    enum class ExposureResourcesPageName(val value: String) {
        PLAY_PAGE("播放页"),
        MEMBER_DOWNLOAD("会员下载")
    }

    fun setFirstAppStart(first: Boolean) {
        SensorsDataAPI.sharedInstance().track("AppStart", JSONObject().put("is_first_start", first))
    }

    /** Forgets what the activity exposed, so its views are not reported after it is gone. */
    fun unbind(activity: Activity) {
        exposedPages.remove(activity.javaClass.name)
    }

    fun exposePage(pageName: String) {
        SensorsDataAPI.sharedInstance().track("PageExposure", JSONObject().put("page_name", pageName))
    }

    fun trackPage(pageName: String) = exposePage(pageName)

    fun trackExposure(elementName: String) {
        SensorsDataAPI.sharedInstance().track("ElementExposure", JSONObject().put("element_name", elementName))
    }

    fun trackClick(elementName: String) = ClickSensorsDataUtil.track(elementName)

    fun trackPopupWindowShow(event: PopupWindowShowEvent) {
        SensorsDataAPI.sharedInstance().track(
            "PopupWindowShow", JSONObject()
                .put("parent_element", event.parentElement)
                .put("element_id", event.elementId)
                .put("element_type", event.elementType)
                .put("full_element_name", event.fullElementName)
                .put("content_category", event.contentCategory)
                .put("content_title", event.contentTitle)
                .put("content_id", event.contentId)
        )
    }

    fun trackLoginSuccess(elementType: String, loginMethod: String) {
        SensorsDataAPI.sharedInstance().track(
            "LoginSuccess", JSONObject().put("element_type", elementType).put("login_method", loginMethod)
        )
    }

    fun flush() {
        SensorsDataAPI.sharedInstance().flush()
    }

    fun report() = flush()
}
