/*
 * Stand-in for the Facebook SDK's login (a sign-in service, not rebuilt here): a plain stand-in that
 * hands back a token. The account that logs in is the system property facebook.login.account
 * (default "fb-user@example.com"), and its access token is "facebook:" + that account; the value
 * "cancel" stands for a user who closes the login page. The result goes, on the main thread, to the
 * callbacks registered.
 */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        String account = System.getProperty("facebook.login.account", "fb-user@example.com");
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = "cancel".equals(account) ? null : new AccessToken("facebook:" + account);
            AccessToken.setCurrentAccessToken(token);
            for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks.values())) {
                if (token == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
