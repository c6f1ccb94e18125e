/*
 * Runs the app's start-up once per application context. It picks the API base URL (a URL saved by
 * ApiUrlStore, else the api_base_url resource), builds the User-Agent parts, starts the config
 * fetch, and installs the crash handler, the fonts and the saved language. The static
 * initializedFor remembers which application context was set up, so later calls with the same one
 * return at once.
 */
package ib;

import android.content.Context;
import android.os.Build;

import com.meldelin.base.util.language.LanguageUtil;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.constant.SpConstants;
import com.meldelin.shortplay.global.instance.AppConfigHolder;
import com.meldelin.shortplay.global.CrashHandler;
import com.meldelin.shortplay.global.TypefaceUtil;
import com.meldelin.shortplay.log.Fog;

import java.util.LinkedHashMap;

import env.AppEnvironment;
import storage.SpHelper;
import wb.AppConfig;

/**
 * The app's start-up work. BaseApp and the splash screen both call init; the work runs once per
 * application (a Robolectric test gets a new one each time).
 */
public class AppInitializer {
    private static final String TAG = "AppInitializer";
    private static Context initializedFor;

    /**
     * synchronized so that two threads calling at once cannot both pass the check below.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (initializedFor == app) {
            return;
        }
        // Set before the work, so a call that re-enters from one of the steps below returns early.
        initializedFor = app;
        // Must come before the next line, which falls back to this default when no URL has been
        // saved.
        AppEnvironment.defaultBaseUrl = app.getString(R.string.api_base_url);
        AppConfig.baseUrl = SpHelper.getString(app, SpConstants.BASE_URL_CACHE, AppEnvironment.defaultBaseUrl);
        AppConfig.userAgentMap = new LinkedHashMap<>();
        AppConfig.userAgentMap.put("app", app.getPackageName() + "/" + AppEnvironment.VERSION_NAME);
        AppConfig.userAgentMap.put("os", "Android " + Build.VERSION.RELEASE);
        AppConfig.userAgentMap.put("model", Build.MODEL);
        Fog.d(TAG, "init baseUrl: " + AppConfig.baseUrl);
        AppConfigHolder.getInstance().fetch();
        CrashHandler.instance().init(app);
        TypefaceUtil.setFonts(app);
        LanguageUtil languageUtil = LanguageUtil.getInstance();
        languageUtil.applyLocale(app, languageUtil.getLocale());
    }
}
