/*
 * Stand-in for the Facebook SDK's entry point (a sign-in and app-link service, not rebuilt here).
 * Like the real SDK, which initializes itself when the app starts, it reports itself initialized.
 */
package com.facebook;

public final class FacebookSdk {
    public static boolean isInitialized() {
        return true;
    }
}
