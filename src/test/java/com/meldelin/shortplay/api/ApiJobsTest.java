/*
 * Exercises the app's network layer and developer tools against a local API server in Robolectric.
 * A listener stores either the onNext value or the onFailure message in one shared field, which
 * config and await poll; calling listener() clears that field for each request. The tests check
 * the common body fields, headers and Sign added to requests, the base-URL screen and the relaunch
 * it triggers, the About screen's links and long-press tools, and the progress dialog shown around
 * a request. assertRelaunched catches System.exit with a temporary SecurityManager, so the restart
 * can be observed without ending the test JVM.
 */
package com.meldelin.shortplay.api;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.constant.DevConstants;
import com.meldelin.shortplay.constant.SpConstants;
import com.meldelin.shortplay.global.instance.AppConfigHolder;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.global.instance.DeeplinkHolder;
import com.meldelin.shortplay.log.FileLogWriter;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;
import com.meldelin.shortplay.netlib.retrofit.*;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.*;
import com.meldelin.shortplay.ui.activity.AboutActivity;
import com.meldelin.shortplay.ui.activity.BaseUrlTestActivity;
import com.meldelin.shortplay.ui.activity.SplashActivity;
import com.meldelin.shortplay.ui.web.WebViewActivity;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import io.reactivex.Observer;
import okhttp3.*;
import server.Call;
import storage.SpHelper;
import yb.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * Shared result slot: null means no answer yet. The subscriber's callbacks set it, and the
     * test thread reads it through await.
     */
    private Object got;

    /**
     * got is cleared before the listener is returned, so a result left by an earlier request
     * cannot satisfy the next await.
     */
    private <T> OnSubscriberNextListener<T> listener() {
        got = null;
        return new OnSubscriberNextListener<T>() {
            public void onNext(T t) { got = t; }
            public void onFailure(String message) { got = message; }
        };
    }

    /**
     * Sends one getConfig request on the IO schedulers through the given subscriber and blocks
     * until got is filled. The subscriber must wrap a listener() made just before.
     */
    private Object config(IRetrofitService service, Observer<BaseRespBean> subscriber) throws Exception {
        service.getConfig(new BaseReqBean()).compose(SchedulersCompat.applyIoSchedulers()).subscribe(subscriber);
        await(() -> got != null);
        return got;
    }

    @Test
    public void requestsCarryTheCommonParameters() throws Exception {
        api.signIn("tk-1001-alice");
        SpHelper.putString(BaseApp.appContext, "language_key", "3");
        // The device id, deeplink and country code are fixed before the request so the body's
        // common fields have known values. The ad id and the AppsFlyer id are read back from
        // preferences rather than fixed.
        Settings.Secure.putString(BaseApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DeeplinkHolder.getInstance().deeplink = Uri.parse("https://shortplay.example/open?campaign=spring");
        GooglePurchaseWrapper.countryCode = "US";
        IRetrofitService service = RetrofitUtil.INSTANCE.getService();
        assertEquals(200, ((BaseRespBean) config(service, new CommonSubscriber<>(BaseApp.appContext, listener()))).status_code);
        Call call = api.server.lastCall();
        // The fields must appear in exactly this order. query is the deeplink's query string and
        // language_id follows language_key.
        assertEquals("{\"query\":\"campaign=spring\",\"googleAdId\":\"" + SpHelper.getString(BaseApp.appContext, "google_ad_id", "")
                + "\",\"device_id\":\"a1b2c3\",\"apps_flyer_uid\":\"" + SpHelper.getString(BaseApp.appContext, "apps_flyer_uid", "")
                + "\",\"os\":\"android\",\"device_brand\":\"robolectric\",\"device_number\":\"15\",\"language_id\":\"3\",\"countryCode\":\"US\"}", call.body);
        assertEquals("2.1.1.0", call.header("Version"));
        assertTrue(call.header("User-Agent").startsWith("MyUserAgentcom.meldelin.shortplay/2.1.1.0;Android 15;"));
        assertEquals("1001", api.server.userByToken(call.header("Token")).get("member_id").getAsString());
        // The stand-in takes the Sign only for the body it was made from.
        String forged = call.body.replace("\"os\":\"android\"", "\"os\":\"ios\"");
        // The forged body is posted directly with a plain OkHttp client, so none of the app's
        // interceptors run and the old Sign goes out unchanged with a different body.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(api.server.url() + "common/config").header("Sign", call.header("Sign"))
                .post(RequestBody.create(forged, MediaType.get("application/json"))).build()).execute().body().string();
        assertEquals("{\"status_code\":403,\"msg\":\"Sign mismatch\"}", answer);

        // A bare GET through the app's client factory gains uuid and area query parameters, and
        // area takes the country code set above.
        OkHttpClientFactory.INSTANCE.getNewOkHttpClient().newCall(new Request.Builder().url(api.server.url() + "common/config").build()).execute().close();
        assertEquals("uuid", api.server.lastCall().query.get("uuid"));
        assertEquals("US", api.server.lastCall().query.get("area"));

        // Setting device_info_allowed to 0 and re-fetching the config must blank the ad id, device
        // id, brand and number in later bodies. await first waits for the holder to see the new
        // flag.
        api.server.section("common").getAsJsonObject("config").addProperty("device_info_allowed", 0);
        AppConfigHolder.getInstance().fetch();
        await(() -> !AppConfigHolder.getInstance().isDeviceInfoAllowed());
        config(service, new CommonSubscriber<>(BaseApp.appContext, listener()));
        String body = api.server.lastCall().body;
        assertTrue(body, body.contains("\"googleAdId\":\"\",\"device_id\":\"\",") && body.contains("\"device_brand\":\"\",\"device_number\":\"\","));
    }

    @Test
    public void baseUrlScreenSavesTheUrlAndRelaunches() throws Exception {
        Utils.init(BaseApp.app);
        BaseUrlTestActivity screen = Robolectric.buildActivity(BaseUrlTestActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.et_base_url);
        assertEquals(api.server.url(), field.getText().toString());
        // A URL without a scheme fails the format check, and the URL already in use is refused as
        // no change.
        field.setText("localhost:8960/");
        screen.findViewById(R.id.btn_submit_url).performClick();
        assertEquals("Check Url format", ShadowToast.getTextOfLatestToast());
        field.setText(api.server.url());
        screen.findViewById(R.id.btn_submit_url).performClick();
        assertEquals("Same url,no need to switch", ShadowToast.getTextOfLatestToast());

        // A preset URL is switched to at once: it is stored in BASE_URL_CACHE and the app
        // relaunches.
        screen.findViewById(R.id.tv_url_third).performClick();
        assertEquals("https://api.shortplay.example/", ApiUrls.current());
        assertEquals(ApiUrls.third, SpHelper.getString(screen, SpConstants.BASE_URL_CACHE, ""));
        assertEquals("The api has been switched and the app is restarting", ShadowToast.getTextOfLatestToast());
        assertRelaunched();

        // Signing in first shows that switching to a typed URL also signs the user out.
        api.signIn("tk-1002-guest");
        field.setText(api.server.url());
        screen.findViewById(R.id.btn_submit_url).performClick();
        assertEquals(api.server.url(), SpHelper.getString(screen, SpConstants.BASE_URL_CACHE, ""));
        assertFalse(AppSession.getInstance().isLoggedIn());
        assertRelaunched();
        // After the switch, the screen's service must reach the local server, which records
        // exactly one more call.
        int received = api.server.calls().size();
        config(screen.getService(), new CommonSubscriber<>(screen, listener()));
        assertEquals(received + 1, api.server.calls().size());
    }

    private static void assertRelaunched() {
        // This SecurityManager permits everything except exit, which it turns into a
        // SecurityException carrying the status. Idling the looper therefore runs the scheduled
        // exit without stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later code runs without the exit trap even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
        // Besides exit(0), the relaunch kills the app's own process and starts SplashActivity from
        // the application.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent launch = shadowOf(BaseApp.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAgreementsAndDeveloperTools() throws Exception {
        // The config is fetched first so that the agreement rows have URLs; await waits until
        // private_agreement is non-empty.
        AppConfigHolder.getInstance().fetch();
        await(() -> !AppConfigHolder.getInstance().getConfig().getPrivate_agreement().isEmpty());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 2.1.1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertEquals("https://shortplay.example/user-agreement.html", openedPage(about, R.id.user_agreement));
        assertEquals("https://shortplay.example/privacy-policy.html", openedPage(about, R.id.privacy_agreement));

        // A long press on the title bar opens the base-URL screen only once
        // DevConstants.isDeveloping is true. FileLogWriter is switched on for the log check below.
        about.findViewById(R.id.title_bar).performLongClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        DevConstants.isDeveloping = true;
        FileLogWriter.setStartWrite(true);
        about.findViewById(R.id.title_bar).performLongClick();
        assertEquals(BaseUrlTestActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The Fog line must reach the log directory under the cache dir after the long press.
        // await polls until exactly one file exists and holds the line.
        Fog.d("AboutTest", "a line to keep");
        about.findViewById(R.id.save_log_view).performLongClick();
        assertEquals("已经保存日志", ShadowToast.getTextOfLatestToast());
        File logDir = new File(about.getCacheDir(), "shortplay-log");
        await(() -> logDir.listFiles() != null && logDir.listFiles().length == 1 && read(logDir.listFiles()[0]).contains("D/AboutTest: a line to keep"));
    }

    /**
     * A read failure gives an empty string, so the polling await keeps trying instead of throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Clicks the row, builds WebViewActivity from the intent it started, and returns the URL its
     * WebView last loaded.
     */
    private static String openedPage(Activity about, int row) {
        about.findViewById(row).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void progressDialogShowsUntilTheAnswerAndAFailureReachesOnFailure() throws Exception {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.getService().getConfig(new BaseReqBean()).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new ProgressSubscriber<>(screen, listener()));
        // Main-looper tasks run one at a time until a dialog appears, so the dialog is caught
        // while the request is still in flight.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(getMainLooper()).runOneTask();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCommonProgress && dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(R.id.tv_progress_msg)).getText().toString());
        await(() -> got != null);
        assertEquals(200, ((BaseRespBean) got).status_code);
        assertFalse(dialog.isShowing());

        // A base URL under nowhere/ makes the server answer 404. The message reaches onFailure and
        // the dialog is closed again.
        Object failure = config(RetrofitUtil.INSTANCE.getServiceWithBaseUrl(api.server.url() + "nowhere/"), new ProgressSubscriber<>(screen, listener()));
        assertEquals("HTTP 404 Not Found", failure);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
