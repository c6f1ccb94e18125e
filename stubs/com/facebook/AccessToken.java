/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the token the
 * login stand-in (com.facebook.login.LoginManager) hands back, kept as the current one until logout.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
