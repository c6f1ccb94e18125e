package com.meldelin.shortplay.model.event;

/**
 * A subscription offer's countdown ran out on a page (ExposureResourcesPageName value): that page
 * offers VIP again.
 */
public class SubsDowntimeEvent {
    private final String pageName;

    public SubsDowntimeEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
