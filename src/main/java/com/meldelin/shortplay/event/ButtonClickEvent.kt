package com.meldelin.shortplay.event

/**
 * A button tapped on a page, for the analytics SDK.
 */
class ButtonClickEvent {
    var pageName: String = ""
    var tabName: String = ""
}
