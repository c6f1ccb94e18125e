package com.meldelin.shortplay.event

/**
 * A popup shown, for the analytics SDK.
 */
data class PopupWindowShowEvent(
    var parentElement: String = "",
    var elementId: String = "",
    var elementType: String = "",
    var fullElementName: String = "",
    var contentCategory: String = "",
    var contentTitle: String = "",
    var contentId: String = ""
)
