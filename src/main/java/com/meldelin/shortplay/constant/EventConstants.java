package com.meldelin.shortplay.constant;

/**
 * Names of the pages and events the app reports.
 */
public class EventConstants {
    public static final String CONTACT_US_PAGE = "contact_us";
    public static final String PROBLEM_CLICK = "problem_click";
}
