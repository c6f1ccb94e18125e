package com.meldelin.shortplay.util;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Google sign-in: the account the user picks gives its ID token; a user who cancels gives "".
 */
public class GoogleLoginUtil {
    public interface SignInCallback {
        void onResult(String idToken);
    }

    public static void signIn(Activity activity, SignInCallback callback) {
        GoogleSignIn.signIn(activity, idToken -> callback.onResult(idToken == null ? "" : idToken));
    }
}
