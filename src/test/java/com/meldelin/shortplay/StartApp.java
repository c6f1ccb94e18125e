/*
 * Launches the app inside Robolectric against a local ApiServer and follows the chain of started
 * screens, printing each screen's class name and the visible texts in its view tree. The server
 * starts once before the test, on its default port with its default data, so the app's configured
 * base URL reaches it, and it stops after the test. start builds the launcher activity and lets
 * three simulated seconds pass. It then keeps building whichever activity the previous one started
 * until none is started.
 */
package com.meldelin.shortplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelin.shortplay.ui.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import server.ApiServer;

/**
 * Starts the API stand-in on its default port (the api_base_url default), then the app as a user
 * would, in Robolectric: the launcher activity, then the screen it opens, printing each screen and
 * its texts. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, ApiServer.DEFAULT_DATA);
        System.out.println("API stand-in: " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // Advances the main looper by three seconds so that delayed work posted by the launcher
        // screen runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            try {
                // The next screen's class is loaded from the intent's component name. A missing
                // class ends the walk as an IllegalStateException, and a class that is not an
                // Activity fails in asSubclass.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            print(screen);
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree. Every printed line
        // uses the same indent, so the output is flat rather than nested.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
