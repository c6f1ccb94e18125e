/*
 * Stand-in for the Facebook SDK's deferred app links. There is no install attribution here: the
 * deferred link is the one the system property facebook.deferred_applink names, if any, and the
 * handler gets null otherwise.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String link = System.getProperty("facebook.deferred_applink");
        handler.onDeferredAppLinkDataFetched(link == null || link.isEmpty() ? null : new AppLinkData(Uri.parse(link)));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getRef() {
        return targetUri.getQueryParameter("ref");
    }
}
