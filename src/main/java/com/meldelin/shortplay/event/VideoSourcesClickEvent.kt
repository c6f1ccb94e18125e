package com.meldelin.shortplay.event

/**
 * A playlet tapped in a module of a page, for the analytics SDK.
 */
class VideoSourcesClickEvent {
    var pageName: String? = null
    var moduleName: String? = null
    var modulePosition: String? = null
    var bannerPosition: String? = null
    var reelId: String? = null
    var reelName: String? = null
}
