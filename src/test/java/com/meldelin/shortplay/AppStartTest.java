/*
 * Robolectric tests of the launch path through SplashActivity, driving the main looper's clock by
 * hand. They check that the splash waits three seconds before starting MainActivity and finishing,
 * that it passes the launch Intent's data extra on, that it starts nothing once backed out and
 * destroyed, and that it goes straight to MainActivity when one is already alive.
 */
package com.meldelin.shortplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.meldelin.shortplay.ui.activity.MainActivity;
import com.meldelin.shortplay.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainAfterThreeSecondsWithTheDataExtra() {
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)
                .putExtra("data", "push-payload");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 2900 ms is just under the three-second delay, so the splash must still be open. The next
        // 200 ms carries the clock to 3100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The shadow records the started Intent without launching anything, so MainActivity is
        // built from that Intent by hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Shows that the extra survives the hop from the splash to the main screen.
        assertEquals("push-payload", main.getLaunchData());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The clock passes three seconds only after destroy, so a delayed start still queued would
        // appear in the assertion below.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void launcherGoesToALivingMainAtOnce() {
        // A main screen built and resumed first is the living MainActivity the splash should
        // detect.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read without idling the looper, so the start must happen during the splash's setup, not
        // after a delay.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Destroyed so the main screen does not outlive this test.
        main.destroy();
    }
}
