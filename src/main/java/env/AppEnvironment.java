package env;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.constant.DevConstants;

/**
 * Facts of the running app: its version, the API's default base URL (from the api_base_url string,
 * set by AppInitializer), the debug switch and the device id.
 */
public class AppEnvironment {
    public static final String VERSION_NAME = "2.1.1.0";
    public static String defaultBaseUrl;
    public static boolean debug = DevConstants.isDeveloping;

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
