/*
 * Stand-in for the Facebook SDK's CallbackManager: the handle a login callback is registered under
 * (see com.facebook.login.LoginManager).
 */
package com.facebook;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
