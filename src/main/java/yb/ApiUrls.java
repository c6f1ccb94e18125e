package yb;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.R;

import wb.AppConfig;

/**
 * The API base URLs the URL test screen offers, and the one in use. The first preset is the
 * api_base_url resource (the API stand-in); the others name other deployments.
 */
public class ApiUrls {
    public static final String first = BaseApp.appContext.getString(R.string.api_base_url);
    public static final String second = "http://localhost:8961/";
    public static final String third = "https://api.shortplay.example/";
    public static final String fourth = "https://staging-api.shortplay.example/";
    public static final String fifth = "https://dev-api.shortplay.example/";

    public static String current() {
        return AppConfig.baseUrl;
    }
}
