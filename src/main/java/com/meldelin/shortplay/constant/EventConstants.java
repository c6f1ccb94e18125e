package com.meldelin.shortplay.constant;

/**
 * Names of the events reported to the API.
 */
public class EventConstants {
    public static final String CATEGORY = "login";
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String FACEBOOK_LOGIN = "facebook_login";
}
