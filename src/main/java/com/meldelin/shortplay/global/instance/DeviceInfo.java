package com.meldelin.shortplay.global.instance;

import android.net.Uri;

/**
 * Device facts sent with every request. The query is the one the deferred app link brought, or "".
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getQuery() {
        Uri deeplink = DeeplinkHolder.getInstance().deeplink;
        String query = deeplink == null ? null : deeplink.getQuery();
        return query == null ? "" : query;
    }
}
