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
    /** The play page (the module of its reports). */
    public static final String PLAY = "play";
    /** The keep-user offer was closed. */
    public static final String DSCTCLS = "dsctcls";
    /** The keep-user offer's pay button was tapped. */
    public static final String DSCTCLCK = "dsctclck";
    /** The retention offer (module); it was closed; its recharge button was tapped. */
    public static final String TRACK_SCENE_RETAIN = "retain";
    public static final String TRACK_ACTION_RETAIN_EVENT_CLOSE = "retain_close";
    public static final String TRACK_ACTION_RETAIN_EVENT_RETAIN = "retain_recharge";
    /** Rewarded ads (module); the ad offer was shown; an ad's income. */
    public static final String AD = "ad";
    public static final String ADEXPO = "adexpo";
    public static final String ADINCOME = "adincome";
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
    /** The older my-list page (MyListFragment): its page id and its two modules. */
    public static final String MY_LIST_MODULE_ID = "my_list";
    public static final String RECENT_MODULE_NAME = LTLY;
    public static final String COLLECTION_MODULE_NAME = MYCLL;
}
