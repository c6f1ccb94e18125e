/*
 * Checks app-wide behaviour that the application sets up in Robolectric: the crash handler, file
 * logging, the language choice, the default font, the title bar, the bottom-sheet base class, the
 * Lottie refresh header, Glide's disk cache directory and the two executors. Several tests read
 * the preferences file preference_name, where the crash count and language choice are stored.
 * idleFor advances the main looper by simulated milliseconds. crashOnThread throws on a new thread
 * and joins it, so the uncaught-exception handler has finished before the caller continues.
 */
package com.meldelin.shortplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meldelin.base.base.BaseBottomSheetDialogFragment;
import com.meldelin.base.util.language.LanguageUtil;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.global.BackExecutor;
import com.meldelin.shortplay.global.CrashHandler;
import com.meldelin.shortplay.global.UiExecutor;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.ui.view.TitleView;
import com.meldelin.shortplay.util.FileStringUtil;
import com.meldelin.shortplay.wrapper.refresh.LottieRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cache.DiskCacheConfig;

@RunWith(RobolectricTestRunner.class)
public class AppWideJobsTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = app.getSharedPreferences("preference_name", 0);

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void crashOnThread(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtExceptionsGoToTheCrashLogThenTheSystemHandler() throws Exception {
        String log = new File(app.getDataDir(), "shortplay-crash_log.txt").getPath();
        // The handler the crash handler passes on to is held in a static field. It is replaced by
        // a recorder so that no real system handler runs, and restored in finally.
        Field system = CrashHandler.class.getDeclaredField("systemHandler");
        system.setAccessible(true);
        Object before = system.get(null);
        List<String> passedOn = new ArrayList<>();
        system.set(null, (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e.getMessage()));
        try {
            crashOnThread("first crash");
            // The expected text's spacing has to match the log format exactly.
            assertTrue(FileStringUtil.readString(log).contains("crashCount:         1"));
            crashOnThread("second crash");
        } finally {
            system.set(null, before);
        }
        String text = FileStringUtil.readString(log);
        // Both entries remain, so each crash is appended with a running count, and the same count
        // is stored as crashCount.
        assertTrue(text.contains("crashCount:         1") && text.contains("crashCount:         2\n"));
        assertEquals(2, prefs.getInt("crashCount", 0));
        assertEquals(Arrays.asList("first crash", "second crash"), passedOn);
    }

    @Test
    public void fogReachesTheLogFileOnlyWhileDeveloping() throws Exception {
        File dir = new File(app.getCacheDir(), "shortplay-log");
        Fog.d("Job", "not developing");
        assertFalse(dir.exists());
        // logWhileDeveloping runs the block with logging on and returns the file's text. Each line
        // must be a millisecond timestamp, two dash-joined numbers, then level, tag and message.
        String text = AppWideRulesTest.logWhileDeveloping(() -> {
            Fog.d("Job", "hello");
            Fog.e("Job", "oops");
        });
        assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\d+-\\d{4,} D/Job: hello\n"
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\d+-\\d{4,} E/Job: oops\n"));
    }

    @Test
    public void savedLanguageIsStoredNamedAndApplied() {
        // Saving "ko" stores both the code and its key 3, and the displayed name comes from that
        // saved choice.
        LanguageUtil.getInstance().saveLanguage("ko");
        assertEquals("ko", prefs.getString("language", null));
        assertEquals("3", prefs.getString("language_key", null));
        assertEquals("한국어", LanguageUtil.getCurrentLanguageName(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // updateActivityLanguage applies the saved language to the resources of an activity that
        // is already built.
        LanguageUtil.getInstance().updateActivityLanguage(activity);
        assertEquals(Locale.KOREAN, activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    @Config(qualifiers = "ru")
    public void anUnlistedDeviceLanguageStartsInEnglish() {
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("1", prefs.getString("language_key", null));
    }

    @Test
    public void startUpMakesTheAssetFontTheDefault() {
        // The font is read through the shadow's font description, because Typeface.DEFAULT is
        // replaced at startup.
        assertEquals("fonts/my_font_regular.otf", shadowOf(Typeface.DEFAULT).getFontDescription().getFamilyName());
        assertEquals(Typeface.NORMAL, Typeface.DEFAULT.getStyle());
    }

    @Test
    public void titleBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null AttributeSet, so only values set in code are checked. The back view
        // finishes its hosting activity.
        TitleView title = new TitleView(activity, null);
        activity.setContentView(title);
        title.setTitle("My list");
        title.setLeftTitle("History");
        assertEquals("My list", title.getTitleView().getText().toString());
        TextView left = title.findViewById(R.id.tv_left_title);
        assertTrue(left.getVisibility() == View.VISIBLE && left.getText().toString().equals("History"));
        title.getBackView().performClick();
        assertTrue(activity.isFinishing());
        title.hideBackView();
        assertEquals(View.GONE, title.getBackView().getVisibility());
    }

    /**
     * A minimal subclass: onCreateView gives the content view, initContent fills it, and open goes
     * through the base class's showSafely.
     */
    public static class ExampleSheet extends BaseBottomSheetDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void initContent(View view, Bundle savedInstanceState) {
            ((TextView) view).setText("Episodes");
        }

        void open(AppCompatActivity activity) {
            showSafely(activity.getSupportFragmentManager());
        }
    }

    @Test
    public void bottomSheetOpensExpandedAtThreeQuartersTransparentAndFixed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExampleSheet sheet = new ExampleSheet();
        sheet.open(activity);
        // Idling for zero runs the pending fragment transaction so that the dialog and its sheet
        // exist.
        idleFor(0);
        FrameLayout box = sheet.requireDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(box);
        // The sheet's height is three quarters of the screen height, using integer division; for
        // example, 1920 gives 1440.
        assertEquals(ScreenUtils.getScreenHeight() * 3 / 4, box.getLayoutParams().height);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertFalse(behavior.isDraggable());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) box.getBackground()).getColor());
    }

    @Test
    public void pullingPlaysTheHeaderAnimationAndFinishingStopsIt() {
        // Lottie's executor is made synchronous so that the header's animation is loaded on this
        // thread before the refresh starts.
        LottieTask.EXECUTOR = Runnable::run;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's window session leaves the window GONE; show it as the system would.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        LottieRefreshHeader header = new LottieRefreshHeader(activity, null);
        layout.setRefreshHeader(header);
        layout.setRefreshContent(new View(activity));
        activity.setContentView(layout);
        idleFor(0);
        LottieAnimationView animation = header.findViewById(R.id.iv_refresh_header);
        List<String> events = new ArrayList<>();
        // The listener records the layout state at each start and cancel, so the expected list
        // places play during the pull and stop once the refresh finishes.
        animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                events.add("play " + layout.getState());
            }

            @Override
            public void onAnimationCancel(Animator a) {
                events.add("stop " + layout.getState());
            }
        });
        layout.autoRefresh();
        assertTrue(animation.isAnimating());
        // autoRefresh animates the pull, so time advances in 10 ms steps until the layout reaches
        // Refreshing.
        while (layout.getState() != RefreshState.Refreshing) {
            idleFor(10);
        }
        // finishRefresh is given no delay, and 500 ms is left for the finish animation, after
        // which the header's animation must have stopped.
        layout.finishRefresh(0);
        idleFor(500);
        assertFalse(animation.isAnimating());
        assertEquals(List.of("play PullDownToRefresh", "stop RefreshFinish"), events);
    }

    @Test
    public void glideKeepsItsDiskCacheInTheConfiguredDir() throws Exception {
        // tearDown drops any Glide instance left by an earlier test, so the app's Glide setup is
        // applied again.
        Glide.tearDown();
        File cover = new File(app.getFilesDir(), "cover");
        FileStringUtil.writeString(cover.getPath(), "cover bytes");
        // The blocking get must not run on the main thread, so it runs on its own executor with a
        // 20-second limit. It returns the cached copy.
        File cached = Executors.newSingleThreadExecutor()
                .submit(() -> Glide.with(app).downloadOnly().load(cover).submit().get())
                .get(20, TimeUnit.SECONDS);
        assertEquals(DiskCacheConfig.INSTANCE.getCacheDir(), cached.getParentFile());
    }

    @Test
    public void executorsRunInOrderAndTheDelayedTaskWaitsBehindTheQueue() throws Exception {
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        long start = System.nanoTime();
        long[] delayedMs = new long[1];
        // Tasks run one at a time in queue order. The delayed task, queued between a and b with
        // 200 ms, still runs after b and no sooner than 200 ms after start.
        BackExecutor.executeSyncRunnable(() -> order.add("a"));
        BackExecutor.executeSyncRunnable(() -> {
            delayedMs[0] = (System.nanoTime() - start) / 1_000_000;
            order.add("delayed");
            done.countDown();
        }, 200);
        BackExecutor.executeSyncRunnable(() -> order.add("b"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "b", "delayed"), order);
        assertTrue(delayedMs[0] >= 200);

        List<String> ui = new ArrayList<>();
        // UiExecutor posts to the main looper: the two plain posts run first, and the 100 ms task
        // runs once idleFor reaches its time.
        UiExecutor.postDelayed(() -> ui.add("later"), 100);
        UiExecutor.post(() -> ui.add("1"));
        UiExecutor.post(() -> ui.add("2"));
        idleFor(100);
        assertEquals(List.of("1", "2", "later"), ui);
    }
}
