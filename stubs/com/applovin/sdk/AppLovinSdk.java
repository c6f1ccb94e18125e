/*
 * Stand-in for the AppLovin SDK's entry point (no registry serves the SDK here). Initialization
 * finishes at once, on the caller's thread; it mediates nothing, so the provider is not used.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public void setMediationProvider(String provider) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        instance.initialized = true;
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
