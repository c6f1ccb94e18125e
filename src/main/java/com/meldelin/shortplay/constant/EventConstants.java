package com.meldelin.shortplay.constant;

/**
 * The names of the events the app reports to the API (ReportingManager).
 */
public class EventConstants {
    /** The activity (promotion) dialog was shown. */
    public static final String OPRN = "oprn";
    /** The activity dialog's picture was tapped. */
    public static final String OPRNCLCK = "oprnclck";
    public static final String CONTACT_US_PAGE = "contact_us";
    public static final String PROBLEM_CLICK = "problem_click";
    public static final String CATEGORY = "login";
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String FACEBOOK_LOGIN = "facebook_login";
}
