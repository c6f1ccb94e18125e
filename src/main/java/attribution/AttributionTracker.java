package attribution;

import com.meldelin.base.base.BaseApp;

import java.util.UUID;

import storage.SpHelper;

/**
 * The install's attribution id. No attribution service runs here: the id is made once per install
 * and kept.
 */
public class AttributionTracker {
    public static String getAppsFlyerUid(String key) {
        String uid = SpHelper.getString(BaseApp.appContext, "apps_flyer_uid", "");
        if (uid.isEmpty()) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 8);
            SpHelper.putString(BaseApp.appContext, "apps_flyer_uid", uid);
        }
        return uid;
    }
}
