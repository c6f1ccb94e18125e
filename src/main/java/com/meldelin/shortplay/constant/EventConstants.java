package com.meldelin.shortplay.constant;

/**
 * The names of the events the app reports to the API (ReportingManager).
 */
public class EventConstants {
    /** The activity (promotion) dialog was shown. */
    public static final String OPRN = "oprn";
    /** The activity dialog's picture was tapped. */
    public static final String OPRNCLCK = "oprnclck";
    /** A playlet was tapped. */
    public static final String CLICK = "click";
    /** Module: the recently watched row of the my-list page. */
    public static final String LTLY = "ltly";
    /** Module: the collection grid of the my-list page. */
    public static final String MYCLL = "mycll";
    /** Module of page reports. */
    public static final String PAGE = "page";
    /** A page was shown to the user. */
    public static final String PAGE_VIEW = "page_view";
}
