package com.meldelin.shortplay.global.instance;

import android.net.Uri;

/**
 * Keeps the deferred app link that the splash screen fetched.
 */
public class DeeplinkHolder {
    private static final DeeplinkHolder instance = new DeeplinkHolder();
    public Uri deeplink;

    public static DeeplinkHolder getInstance() {
        return instance;
    }
}
