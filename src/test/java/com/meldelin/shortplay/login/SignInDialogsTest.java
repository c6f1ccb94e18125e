/*
 * Exercises the sign-in dialog and the verification-code dialog under Robolectric against the
 * server run by ApiServerRule, checking what they show, which requests reach the server and which
 * EventBus events they post. Each test builds a host activity, shows a dialog through login or
 * show, then clicks views and waits with await and idle for the server round trip and the main
 * looper. The test instance is registered on EventBus between setUp and tearDown and records each
 * event's simple class name, so assertions can compare the exact sequence. System.out is swapped
 * for a buffer so the mailed code can be read back from what was printed, and system properties
 * set by a test pick the account the sign-in flow uses.
 */
package com.meldelin.shortplay.login;

import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.meldelin.base.base.BaseDialog;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.dialog.*;
import com.meldelin.shortplay.global.instance.*;
import com.meldelin.shortplay.model.event.IEvent;
import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.ui.activity.MainActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.*;
import java.util.regex.*;

import fblogin.FacebookLoginHelper;
import tools.DimenUtil;

/** The sign-in dialog over the my-list page (loginType 1) and the video page (2), the email-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * Filled by on(IEvent) in posting order; signIn compares the whole list, so an extra or
     * reordered event fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keeps the real System.out so tearDown can put it back; otherwise later tests would keep
     * printing into this test's buffer.
     */
    private final PrintStream out = System.out;
    /**
     * Collects everything printed during the test; mailedCode scans it for the mail line.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Starts as the plain FragmentActivity from setUp, which captcha uses as the code dialog's
     * host; login replaces it with MainActivity or VideoActivity.
     */
    private FragmentActivity host;
    /**
     * The dialog last passed to show; view and text look up their ids in it.
     */
    private BaseDialog dialog;

    /**
     * Called by EventBus for any IEvent posted while this instance is registered.
     */
    @Subscribe
    public void on(IEvent event) {
        events.add(event.getClass().getSimpleName());
    }

    @Before
    public void setUp() {
        // Autoflush is on so each printed line reaches the buffer at once and mailedCode can see
        // it while the test polls.
        System.setOut(new PrintStream(printed, true));
        EventBus.getDefault().register(this);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.setOut(out);
        EventBus.getDefault().unregister(this);
        // Cleared so an account chosen in one test does not carry into the next.
        System.clearProperty("google.signin.account");
        System.clearProperty("facebook.login.account");
    }

    /** The dialog over the page the app shows it on: the my-list page (1) or the video page (2). */
    private void login(int loginType, int coins, int episode) {
        // Type 1 hosts the dialog on the fragment in MainActivity's main container; otherwise
        // VideoActivity is built for playlet p100 and the test polls until its fragment tagged
        // "f0" exists, since it is not there right after setup.
        if (loginType == 1) {
            host = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            host = Robolectric.buildActivity(VideoActivity.class, new Intent(host, VideoActivity.class)
                    .putExtra(VideoActivity.EXTRA_PLAYLET_ID, "p100")).setup().get();
            try {
                await(() -> host.getSupportFragmentManager().findFragmentByTag("f0") != null);
            } catch (InterruptedException e) {
                // login declares no checked exceptions, so an interrupted wait becomes a test
                // failure.
                throw new AssertionError(e);
            }
        }
        Fragment page = loginType == 1 ? host.getSupportFragmentManager().findFragmentById(R.id.fl_main_container)
                : host.getSupportFragmentManager().findFragmentByTag("f0");
        // The login options are fetched synchronously with blockingFirst, so the buttons follow
        // whatever the server's "types" section holds at this moment; a test that edits that
        // section must do so before calling login.
        show(new UserBindAccountLoginDialog(page, RetrofitUtil.INSTANCE.getService().getLoginType(new BaseReqBean()).blockingFirst(),
                coins, loginType, episode, "reel-7"));
    }

    /**
     * The field is assigned before show so view and text work on the new dialog; idle(0) then runs
     * the main-looper tasks already queued so texts and visibility set after show are in place.
     */
    private void show(BaseDialog shown) {
        (dialog = shown).show();
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward by millis and runs each task due by then;
        // zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    private String text(int... ids) {
        StringJoiner shown = new StringJoiner("|");
        for (int id : ids) {
            // A view that is not shown, itself or through a hidden ancestor, reads "(hidden)", so
            // one joined string records both visibility and text, for example "+50|(hidden)".
            shown.add(view(id).isShown() ? view(id).getText() : "(hidden)");
        }
        return shown.toString();
    }

    private void signIn(int button, String path, String idToken, String memberId) throws Exception {
        // FirstLoginEvent is awaited because it is the last of the three expected events;
        // idle(1000) then lets delayed dialog work finish before checking that it closed.
        view(button).performClick();
        await(() -> events.contains("FirstLoginEvent"));
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("UpdateWebUserEvent", "DelayUpdateWalletEvent", "FirstLoginEvent"), events);
        // The expected id_token is the provider prefix plus the account put in the system
        // property, for example "google:" followed by the address.
        assertTrue(api.server.calls().stream().anyMatch(c -> c.path.equals(path) && idToken.equals(c.field("id_token"))));
        // One more request after login makes lastCall a call sent with the saved session, so its
        // Token header can be resolved on the server to the user whose member_id must match the
        // locally saved one.
        RetrofitUtil.INSTANCE.getService().getLoginType(new BaseReqBean()).blockingFirst();
        assertEquals(memberId, AppSession.getInstance().getUserInfo().member_id);
        assertEquals(memberId, api.server.userByToken(api.server.lastCall().header("Token")).get("member_id").getAsString());
    }

    @Test
    public void loginShowsListedButtonsPromptAndPageTexts() {
        login(1, 50, 0);
        // With the server's default options on page type 1, both buttons, the prompt and the "+50"
        // reward show and tv_login_text is hidden; on page type 2 the login text names episode 12
        // and the reward stays hidden although 50 coins are passed.
        assertEquals("Continue with Google|Continue with Facebook|Most users log in with Facebook|+50|(hidden)", text(R.id.tv_google_login,
                R.id.tv_facebook_login, R.id.tv_facebook_prompt, R.id.tv_reward_coins, R.id.tv_login_text));
        // Dismissed before login replaces the dialog field with a second one.
        dialog.dismiss();
        login(2, 50, 12);
        assertEquals("Log in to continue from episode 12|(hidden)", text(R.id.tv_login_text, R.id.tv_reward_coins));
    }

    @Test
    public void googleSignInLogsInSavesUserPostsEventsAndCloses() throws Exception {
        System.setProperty("google.signin.account", "alice@example.com");
        login(1, 50, 0);
        signIn(R.id.tv_google_login, "login/google", "google:alice@example.com", "1001");
    }

    @Test
    public void facebookLoginMakesANewUserLikewise() throws Exception {
        System.setProperty("facebook.login.account", "newcomer@example.com");
        login(2, 0, 3);
        signIn(R.id.tv_facebook_login, "login/facebook", "facebook:newcomer@example.com", "1003");
    }

    @Test
    public void aRefusalShowsItsMessageAndLogsFacebookOut() throws Exception {
        System.setProperty("facebook.login.account", "banned@example.com");
        login(1, 50, 0);
        view(R.id.tv_facebook_login).performClick();
        // The toast is polled for because it follows a server round trip.
        await(() -> "This account has been banned".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal neither the Facebook helper nor the app session may still hold a
        // login.
        assertFalse(FacebookLoginHelper.getInstance().isLoggedIn() || AppSession.getInstance().isLoggedIn());
        // The dialog stays open and no event is posted.
        assertTrue(dialog.isShowing() && events.isEmpty());
    }

    @Test
    public void aCancelledGoogleSignInShowsTheCancelToast() {
        // With this account value the test expects the cancel toast and no login/google request at
        // all.
        System.setProperty("google.signin.account", "cancel");
        login(1, 50, 0);
        view(R.id.tv_google_login).performClick();
        idle(0);
        assertEquals("Operation cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.calls().stream().noneMatch(c -> c.path.equals("login/google")));
    }

    @Test
    public void theAgreementAndPrivacyWordsOpenTheirPages() throws Exception {
        // The config is fetched and waited on first so the agreement text has its page URLs when
        // the dialog builds it.
        AppConfigHolder.getInstance().fetch();
        await(() -> !AppConfigHolder.getInstance().getConfig().getPrivate_agreement().isEmpty());
        login(1, 50, 0);
        Spanned text = (Spanned) view(R.id.tv_agreement).getText();
        String opened = "";
        // For each clickable span in order: click it, build the activity it started
        // (getNextStartedActivity consumes that intent) and record the span's words with the URL
        // its web view loaded.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(view(R.id.tv_agreement));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            opened += text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl() + ";";
        }
        assertEquals("User Agreement https://shortplay.example/user-agreement.html;Privacy Policy https://shortplay.example/privacy-policy.html;", opened);
    }

    private String captcha() throws Exception {
        // Signs in as user 1002, shows the code dialog over setUp's host, then waits until either
        // a code was mailed or the error line shows.
        api.signIn("tk-1002-guest");
        show(new InputCaptchaDialog(host, "guest@example.com"));
        // Read before waiting so the countdown is still at its start, "58s" or "59s" as the tests
        // expect.
        String countdown = text(R.id.tv_resend);
        await(() -> mailedCode() != null || view(R.id.tv_desc_two).isShown());
        return countdown;
    }

    /** The code the stand-in printed last (the mail). */
    private String mailedCode() {
        // The loop keeps the last match, so after a resend it returns the newest code; it returns
        // null when nothing was mailed.
        Matcher m = Pattern.compile("mail to guest@example.com: your verification code is (\\d{6})").matcher(printed.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private void enter(String code) throws Exception {
        ((EditText) dialog.findViewById(R.id.et_edit_text)).setText(code);
        // Waits for either RefreshEvent, posted on success, or the error line, then idles a second
        // for the dialog to close.
        view(R.id.btn_dialog_confirm).performClick();
        await(() -> events.contains("RefreshEvent") || view(R.id.tv_desc_two).isShown());
        idle(1000);
    }

    @Test
    public void codeDialogMailsACodeAndStartsTheCountdown() throws Exception {
        assertTrue(captcha().matches("5[89]s"));
        // The resend label stays disabled while its countdown runs.
        assertFalse(view(R.id.tv_resend).isEnabled());
        assertEquals("Enter the code we sent to guest@example.com", text(R.id.tv_dialog_desc_one));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        captcha();
        // Confirm is disabled while no code has been typed.
        assertFalse(view(R.id.btn_dialog_confirm).isEnabled());
        // The "x" prefix makes a code that cannot equal the one mailed.
        enter("x" + mailedCode());
        assertEquals("The verification code is incorrect", text(R.id.tv_desc_two));
        assertTrue(dialog.isShowing() && events.isEmpty());
    }

    @Test
    public void theRightCodeBindsTheEmailClosesAndPostsRefresh() throws Exception {
        captcha();
        enter(mailedCode());
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("RefreshEvent"), events);
        assertEquals("guest@example.com", api.server.userByToken("tk-1002-guest").get("account_name").getAsString());
    }

    @Test
    public void afterTooManyRequestsResendStaysDisabled() throws Exception {
        // Sets user 1002's count of code requests to 3 before the dialog opens, so the server
        // refuses to mail a code.
        api.server.section("login").getAsJsonObject("code_requests").addProperty("1002", 3);
        captcha();
        assertEquals("Too many requests, please try again tomorrow", text(R.id.tv_desc_two));
        assertNull(mailedCode());
        // A full minute later the label reads Resend but stays disabled after the refusal.
        idle(60_000);
        assertEquals("Resend", text(R.id.tv_resend));
        assertFalse(view(R.id.tv_resend).isEnabled());
    }

    @Test
    public void resendOpensWhenCountdownEndsAndMailsANewCode() throws Exception {
        captcha();
        String first = mailedCode();
        // Fifty-nine seconds after show the countdown has ended and resend is enabled.
        idle(59_000);
        assertTrue(text(R.id.tv_resend).equals("Resend") && view(R.id.tv_resend).isEnabled());
        view(R.id.tv_resend).performClick();
        idle(0);
        // A resend restarts the countdown and disables the label again.
        assertTrue(text(R.id.tv_resend).matches("5[89]s") && !view(R.id.tv_resend).isEnabled());
        // Polls until a code different from the first has been printed.
        await(() -> !first.equals(mailedCode()));
    }

    @Test
    public void onlyListedTypesShowAndRewardNeedsAnOptionAndCoins() {
        // Only type '2' is listed, with an empty prompt: just the Facebook button shows, the
        // prompt is hidden, and the reward is hidden because coins are 0.
        api.server.section("login").add("types", JsonParser.parseString("[{account_type:'2',users_prefer_prompt:''}]"));
        login(1, 0, 0);
        assertEquals("(hidden)|Continue with Facebook|(hidden)|(hidden)", text(R.id.tv_google_login,
                R.id.tv_facebook_login, R.id.tv_facebook_prompt, R.id.tv_reward_coins));
        dialog.dismiss();
        // Only type '3' is listed, so neither button shows and the reward stays hidden even with
        // 50 coins; the button row's bottom margin is then 116dp.
        api.server.section("login").add("types", JsonParser.parseString("[{account_type:'3'}]"));
        login(1, 50, 0);
        assertEquals("(hidden)|(hidden)", text(R.id.tv_facebook_login, R.id.tv_reward_coins));
        assertEquals(DimenUtil.dp2px(116), ((RelativeLayout.LayoutParams) dialog.findViewById(R.id.ll_login_buttons).getLayoutParams()).bottomMargin);
    }
}
