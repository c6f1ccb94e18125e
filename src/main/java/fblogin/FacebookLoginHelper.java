/*
 * Wraps the Facebook SDK's LoginManager behind one process-wide instance. A screen calls
 * setLoginCallback, which registers a fresh CallbackManager that forwards each result to that
 * screen's callback, and then calls login to start the SDK flow. The login state lives in the
 * SDK's current AccessToken, which isLoggedIn and getToken read. setLoginCallback calls release
 * first, so at most one callback is registered at a time.
 */
package fblogin;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login over the Facebook SDK's LoginManager. One shared helper: the screen that starts a
 * login sets its callback, and releases it when it closes.
 */
public class FacebookLoginHelper {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final FacebookLoginHelper instance = new FacebookLoginHelper();
    private CallbackManager callbackManager;
    private FacebookLoginCallback loginCallback;

    public interface FacebookLoginCallback {
        void onSuccess(LoginResult result);

        void onCancel();

        void onError(FacebookException e);
    }

    public static FacebookLoginHelper getInstance() {
        return instance;
    }

    public void setLoginCallback(FacebookLoginCallback callback) {
        // Unregisters the previous screen's manager, so one result never reaches two callbacks.
        release();
        loginCallback = callback;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Each forward reads the loginCallback field at the time the result arrives, not
                // the argument captured at registration.
                loginCallback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                loginCallback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                loginCallback.onError(error);
            }
        });
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /** The current access token, or "" when logged out. */
    public String getToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? "" : token.getToken();
    }

    public void login(Fragment fragment) {
        // Asks only for public_profile and email. The outcome reaches a caller only through the
        // callback set in setLoginCallback.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    /** Drops the callback set, so a closed screen gets no more results. */
    public void release() {
        if (callbackManager != null) {
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        callbackManager = null;
        loginCallback = null;
    }
}
