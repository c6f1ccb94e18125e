/*
 * Stand-in for Google sign-in (Google Play services' account picker, not rebuilt here): a plain
 * stand-in that hands back an ID token. The account the user picks is the system property
 * google.signin.account (default "google-user@example.com"), and its ID token is "google:" + that
 * account; the value "cancel" stands for a user who closes the picker, who gives no token (null).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class GoogleSignIn {
    public interface OnSignInResult {
        void onResult(String idToken);
    }

    /** Shows the account picker over the activity; the result comes on the main thread. */
    public static void signIn(Activity activity, OnSignInResult result) {
        String account = System.getProperty("google.signin.account", "google-user@example.com");
        new Handler(Looper.getMainLooper()).post(() -> result.onResult("cancel".equals(account) ? null : "google:" + account));
    }
}
