package tools;

import com.meldelin.base.base.BaseApp;

import java.util.UUID;

import storage.SpHelper;

/**
 * The advertising id. No ad-id service runs here: the id is made once per install and kept.
 */
public class AdIdProvider {
    public static String getGoogleAdId() {
        String id = SpHelper.getString(BaseApp.appContext, "google_ad_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpHelper.putString(BaseApp.appContext, "google_ad_id", id);
        }
        return id;
    }
}
