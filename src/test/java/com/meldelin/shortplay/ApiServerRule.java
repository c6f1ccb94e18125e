package com.meldelin.shortplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.constant.DevConstants;
import com.meldelin.shortplay.global.instance.AppInstance;
import com.meldelin.shortplay.global.instance.DeeplinkHolder;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.log.FileLogWriter;
import com.meldelin.shortplay.model.User;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.ui.activity.BaseActivity;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import env.AppEnvironment;
import server.ApiServer;
import yb.ApiUrlStore;

/**
 * Starts the API stand-in on a free port and points the app at it; afterwards stops it and puts
 * the app back on its default URL, signed out, with the debug switch, deep link and country cleared
 * and the screens left open deaf to events.
 */
public class ApiServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0, ApiServer.DEFAULT_DATA);
        ApiUrlStore.save(server.url());
        RetrofitUtil.INSTANCE.reset();
    }

    @Override
    protected void after() {
        // Screens a test left open stop hearing events: the next test's sign-in would have each ask its server.
        for (Object screen : BaseActivity.activityStack) {
            EventBus.getDefault().unregister(screen);
        }
        BaseActivity.activityStack.clear();
        server.stop();
        ApiUrlStore.save(AppEnvironment.defaultBaseUrl);
        AppInstance.getInstance().reset();
        DevConstants.isDeveloping = false;
        FileLogWriter.setStartWrite(false);
        DeeplinkHolder.getInstance().deeplink = null;
        GooglePurchaseWrapper.countryCode = null;
    }

    /** Signs in the data file's user with this token, as the app keeps a signed-in user. */
    public User signIn(String token) {
        User user = GsonUtil.fromJson(server.userByToken(token).toString(), User.class);
        AppSession.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper until done holds (answers come to it from the IO threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
