package yb;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.constant.SpConstants;

import storage.SpHelper;
import wb.AppConfig;

/**
 * Switches the API base URL: it is used from now on and kept for the next starts, which
 * AppInitializer reads back.
 */
public class ApiUrlStore {
    public static void save(String url) {
        AppConfig.baseUrl = url;
        SpHelper.putString(BaseApp.appContext, SpConstants.BASE_URL_CACHE, url);
    }
}
