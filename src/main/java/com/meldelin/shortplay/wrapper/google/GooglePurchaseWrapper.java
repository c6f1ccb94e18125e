package com.meldelin.shortplay.wrapper.google;

/**
 * The app's side of the store's billing: the country code of the store account, sent with every
 * request.
 */
public class GooglePurchaseWrapper {
    public static String countryCode;
}
