/*
 * Drives the account-deletion screens in Robolectric against a local API server, signed in with a
 * fixed token before each test. Before each test, RxJava's computation scheduler is replaced by a
 * TestScheduler, so the delete button's countdown advances only when run steps that virtual clock;
 * the scheduler is reset after each test. The tests cover the notice list loading, the countdown
 * pausing with the activity, the agreement check and confirm dialog that lead to the logoff call,
 * a failed notice with retry, and the success screen's exit. Helpers open the screen, flatten a
 * view tree into its texts and open the confirm dialog.
 */
package com.meldelin.shortplay.account;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.ui.activity.AboutActivity;
import com.meldelin.shortplay.ui.activity.AccountDeleteActivity;
import com.meldelin.shortplay.ui.activity.AccountDeleteSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import storage.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<AccountDeleteActivity> controller;

    @Before
    public void signIn() {
        // Installed before any activity is built, so timers on the computation scheduler, such as
        // the countdown, fire only when clock is triggered or advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        api.signIn("tk-1001-alice");
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private AccountDeleteActivity open() throws Exception {
        controller = Robolectric.buildActivity(AccountDeleteActivity.class).setup();
        // open returns only once a bullet line is shown, meaning the notice from the server has
        // been bound into the list.
        await(() -> shown(list()).contains("• "));
        return controller.get();
    }

    private View list() {
        return controller.get().findViewById(R.id.recycler_view);
    }

    /**
     * Builds the text of a view tree depth first: each TextView adds its text and a newline, and
     * children follow in order. Visibility is not checked, so hidden texts are included.
     */
    private static String shown(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Lets the countdown run for seconds; gives what the delete button shows after each. */
    private List<String> run(int seconds) {
        TextView delete = controller.get().findViewById(R.id.tv_delete);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < seconds; i++) {
            // triggerActions runs whatever is due at the current virtual time, and idle delivers
            // the results posted to the main thread; only then is the button read. Advancing one
            // second afterwards puts each entry one tick apart, so run(4) from the start records
            // 10s, 9s, 8s and 7s.
            clock.triggerActions();
            shadowOf(getMainLooper()).idle();
            steps.add(delete.getText() + (delete.isClickable() ? " [clickable]" : ""));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        return steps;
    }

    @Test
    public void noticeLoadsAndTheDeleteButtonCountsDownAcrossAPause() throws Exception {
        open();
        assertEquals("Deleting your account is permanent. Please read the following before you continue.\nAfter deletion:\n"
                + "• Your profile and sign-in methods are removed.\n• Your watch history and collections are cleared.\n"
                + "• Unused coins and bonuses are forfeited and cannot be refunded.\n", shown(list()));
        assertEquals("[Delete account (10s), Delete account (9s), Delete account (8s), Delete account (7s)]", run(4).toString());
        controller.pause();
        // While paused, the label holds at 7s for two ticks. After resume it continues from 6s, so
        // the paused time is not counted.
        assertEquals("[Delete account (7s), Delete account (7s)]", run(2).toString());
        controller.resume();
        // The four ticks before the pause and the eight after it cover 10s down to 1s, then the
        // plain label with the button clickable.
        assertEquals("[Delete account (6s), Delete account (5s), Delete account (4s), Delete account (3s), Delete account (2s), "
                + "Delete account (1s), Delete account [clickable], Delete account [clickable]]", run(8).toString());
    }

    @Test
    public void deleteNeedsTheAgreementAndConfirmDeletesTheUser() throws Exception {
        // Both popup-time keys get a non-empty value so that the final checks can see the deletion
        // clear them to empty strings.
        SpHelper.putString(BaseApp.appContext, "mine_page_login_popup_time", "1700000000");
        SpHelper.putString(BaseApp.appContext, "play_page_login_popup_time", "1700000000");
        AccountDeleteActivity screen = open();
        // Eleven ticks carry the countdown past 1s, so the button is clickable.
        run(11);
        TextView agreement = screen.findViewById(R.id.tv_agreement);
        // Clicked while the agreement is unticked, delete recolours and shifts the agreement text
        // and shows a toast instead of opening the dialog.
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals(0xFFF53F3F, agreement.getCurrentTextColor());
        assertEquals(-20f, agreement.getTranslationX(), 0f);
        assertEquals("Please read and tick the agreement first", ShadowToast.getTextOfLatestToast());

        agreement.performClick();
        assertEquals(0xFF999999, agreement.getCurrentTextColor());
        PopupWindow dialog = confirmDialog(screen);
        assertEquals("Delete your account?\nYour account and all its data will be removed and cannot be restored.\n",
                ((TextView) dialog.getContentView().findViewById(R.id.tv_title)).getText() + "\n"
                        + ((TextView) dialog.getContentView().findViewById(R.id.tv_content)).getText() + "\n");
        // Cancelling closes the dialog and leaves the user on the server: the token still
        // resolves.
        dialog.getContentView().findViewById(R.id.btn_dialog_cancel).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertNotNull(api.server.userByToken("tk-1001-alice"));

        confirmDialog(screen).getContentView().findViewById(R.id.btn_dialog_confirm).performClick();
        // Waiting on isFinishing rather than on the call lets the request and the handling of its
        // answer complete before the server, session and preferences are checked.
        await(screen::isFinishing);
        assertEquals("account/logoff", api.server.lastCall().path);
        assertNull(api.server.userByToken("tk-1001-alice"));
        assertFalse(AppSession.getInstance().isLoggedIn());
        assertEquals("", SpHelper.getString(BaseApp.appContext, "mine_page_login_popup_time", "-"));
        assertEquals("", SpHelper.getString(BaseApp.appContext, "play_page_login_popup_time", "-"));
        assertEquals(AccountDeleteSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks delete, idles the main looper so that the popup is shown, and fetches it through the
     * application shadow. The caller must already have ticked the agreement and run out the
     * countdown.
     */
    private static PopupWindow confirmDialog(AccountDeleteActivity screen) {
        screen.findViewById(R.id.tv_delete).performClick();
        shadowOf(getMainLooper()).idle();
        PopupWindow dialog = shadowOf(BaseApp.app).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void failedNoticeShowsTheErrorEntryAndRetryLoadsIt() throws Exception {
        // The language key is set before the screen is built; the retried notice is later checked
        // against the Japanese text.
        SpHelper.putString(BaseApp.appContext, "language_key", "2");
        // Removing notice_document from the server's account section makes the notice request
        // fail. The removed element is kept so it can be put back for the retry.
        JsonElement notices = api.server.section("account").remove("notice_document");
        controller = Robolectric.buildActivity(AccountDeleteActivity.class).setup();
        await(() -> shown(list()).contains("Retry"));
        assertEquals("The notice could not be loaded.\nRetry\n", shown(list()));
        // While only the error entry shows, the delete button is INVISIBLE, which keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.tv_delete).getVisibility());

        api.server.section("account").add("notice_document", notices);
        list().findViewById(R.id.tv_retry).performClick();
        await(() -> shown(list()).contains("• "));
        assertTrue(shown(list()), shown(list()).startsWith("アカウントの削除は取り消せません。続ける前に以下をお読みください。\n削除後:\n• プロフィール"));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void successScreenIgnoresBackAndItsButtonFinishesAllAndSchedulesTheExit() {
        // A second activity built underneath shows that the exit button finishes every open
        // activity, not only the success screen.
        AboutActivity under = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AccountDeleteSuccessActivity success = Robolectric.buildActivity(AccountDeleteSuccessActivity.class).setup().get();
        assertEquals("Delete Account", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, success.findViewById(R.id.iv_back).getVisibility());
        success.onBackPressed();
        assertFalse(success.isFinishing());

        // Robolectric's paused looper holds SystemClock.uptimeMillis still until it is idled, so
        // this reading is the time the exit task is scheduled from.
        long clicked = SystemClock.uptimeMillis();
        success.findViewById(R.id.tv_exit).performClick();
        assertTrue(under.isFinishing() && success.isFinishing());
        // The exit (System.exit) stays queued: it is checked to be 100 ms on, and never run here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(clicked + 100, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
