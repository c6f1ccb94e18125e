/*
 * Robolectric tests that drive the video screen against the local API server of ApiServerRule and
 * check what each chapter page shows and plays. open launches VideoActivity the way the app does
 * and builds it from the intent it recorded, and page picks out one pager page's view once the
 * main looper has run its pending work. Tests change the server's JSON sections before opening the
 * screen, so the app loads the changed data. The offer counters live in the shared AppDataHolder
 * singleton and the ad-showing flag in AdRetainDialog's companion, so tests reset them before
 * relying on them. Other tests cover sign-in before an ad, API and HTTP errors, a Parcel round
 * trip and JumpVideoController.
 */
package com.meldelin.shortplay.video;

import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.dialog.AdRetainDialog;
import com.meldelin.shortplay.global.instance.AppDataHolder;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.netlib.bean.data.VideoListData;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.ui.activity.AboutActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.controller.JumpVideoController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import yb.ApiUrlStore;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
    /**
     * The rule's server answers the app's requests and records them, so tests can read calls() and
     * lastCall() after the screen has loaded.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * VideoActivity.start only records an intent under Robolectric, so the test takes that intent
     * with getNextStartedActivity and builds the activity from it; setup() runs create, start and
     * resume. Each call uses up one started intent.
     */
    private VideoActivity open(String playletId) {
        VideoActivity.start(BaseApp.app, playletId);
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(BaseApp.app).getNextStartedActivity()).setup().get();
    }

    /**
     * Idling first lets ViewPager2 attach its pending fragments. The tag "f" + position is the one
     * FragmentStateAdapter gives an item's fragment when item ids equal positions. requireView
     * throws if that page has no view yet.
     */
    private static View page(VideoActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The served p100 playlet has three chapters, of which only the third is paid.
     */
    @Test
    public void playletPagesItsThreeChaptersAndAPaidOneOffersUnlock() throws Exception {
        VideoActivity screen = open("p100");
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // The pager gets its adapter only once the chapter list has arrived, so this wait marks
        // the list as loaded.
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("p100", api.server.calls().stream().filter(c -> c.path.equals("video/chapterList")).findFirst().get().field("playlet_id"));

        View first = page(screen, 0);
        assertEquals("The Letter", text(first, R.id.tv_title));
        assertEquals("EP 1", text(first, R.id.tv_episode));
        ShadowVideoView video = shadowOf((VideoView) first.findViewById(R.id.video_view));
        assertEquals(api.server.url() + "media/ep1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Fetches the media URL directly. Bytes 4 to 7 of an MP4 file hold the box type "ftyp", so
        // reading 4 bytes from offset 4 shows that a real MP4 is served.
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(video.getVideoURIString()).build()).execute()) {
            assertEquals("video/mp4 ftyp", media.header("Content-Type") + " " + new String(media.body().bytes(), 4, 4));
        }
        ImageView cover = first.findViewById(R.id.iv_cover);
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        // Glide keeps its request on the view under this tag, and the request's text names its
        // model. That shows which cover URL the app asked for.
        String request = cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
        assertTrue(request, request.contains("[model=" + api.server.url() + "media/cover.png,"));
        assertEquals(View.GONE, first.findViewById(R.id.btn_unlock).getVisibility());

        // Dragging upward by 60% of the page height goes past the halfway mark, so the pager
        // settles on page 1. The first page's video must then be paused.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        View second = page(screen, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("The Stranger EP 2", text(second, R.id.tv_title) + " " + text(second, R.id.tv_episode));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // Jumping without a smooth scroll lands straight on the paid chapter.
        pager.setCurrentItem(2, false);
        View paid = page(screen, 2);
        assertEquals("The Will EP 3", text(paid, R.id.tv_title) + " " + text(paid, R.id.tv_episode));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_unlock).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_watch_ad).getVisibility());
        assertEquals("Unlock this episode | Watch an ad to unlock", text(paid, R.id.btn_unlock) + " | " + text(paid, R.id.btn_watch_ad));
        // A locked chapter is never given a video URI, so nothing plays.
        assertNull(shadowOf((VideoView) paid.findViewById(R.id.video_view)).getVideoURIString());
    }

    /** Taps a button of the page, then, when given, a view of the dialog it shows. */
    private static View tap(View page, int button, int inDialog) throws InterruptedException {
        // The popup that was latest before the click is kept so that the wait below can tell when
        // a new popup has appeared.
        PopupWindow before = shadowOf(BaseApp.app).getLatestPopupWindow();
        page.findViewById(button).performClick();
        await(() -> shadowOf(BaseApp.app).getLatestPopupWindow() != before);
        // One second of looper time lets work posted while the popup shows run before its views
        // are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View dialog = shadowOf(BaseApp.app).getLatestPopupWindow().getContentView();
        // Resource ids are never 0, so 0 means "only open the dialog".
        if (inDialog != 0) {
            dialog.findViewById(inDialog).performClick();
        }
        return dialog;
    }

    /**
     * Moving the pager before the chapter list arrives would find no adapter, so this waits for it
     * first.
     */
    private static View lockedPage(VideoActivity screen, int position) throws InterruptedException {
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position, false);
        return page(screen, position);
    }

    @Test
    public void twoWatchedAdsUnlockTwoChaptersThatPlayOnSwipingAndAfterReopening() throws Exception {
        // Both counters are set to 2. The loop below expects surplus_num to fall by one for each
        // ad watched.
        JsonObject terms = api.server.section("offer").getAsJsonObject("reward_config");
        terms.addProperty("ad_num", 2);
        terms.addProperty("surplus_num", 2);
        JsonArray chapters = api.server.section("video").getAsJsonObject("playlets").getAsJsonObject("p100").getAsJsonArray("list");
        // The fourth chapter copies the paid third, so it is paid too. It gets its own id, its own
        // number and a playable URL, so the second ad has another chapter to unlock.
        JsonObject fourth = chapters.get(2).getAsJsonObject().deepCopy();
        fourth.addProperty("chapter_id", "c104");
        fourth.addProperty("chapter_num", 4);
        fourth.addProperty("play_url", "media/ep1.mp4");
        chapters.add(fourth);
        // The ad flow runs signed in; the signed-out test below shows that a tap asks for login
        // first.
        api.signIn("tk-1001-alice");
        VideoActivity screen = open("p100");
        View third = lockedPage(screen, 2);
        for (int ad = 1; ad <= 2; ad++) {
            // The flag is cleared before each tap. The wait then needs both the dropped count and
            // the flag back at false. For example, ad 1 waits for surplus_num 1 and ad 2 for
            // surplus_num 0.
            AdRetainDialog.Companion.setAdShowing(false);
            tap(third, R.id.btn_watch_ad, R.id.ll_watch_ad);
            int watched = ad;
            await(() -> AppDataHolder.getInstance().getRewardConfig().surplus_num == 2 - watched && !AdRetainDialog.Companion.getAdShowing());
            // Closing the offer lets the next tap's wait spot a new popup.
            shadowOf(BaseApp.app).getLatestPopupWindow().dismiss();
        }
        // Chapter 3 must lose its unlock button once both ads have been watched.
        await(() -> third.findViewById(R.id.btn_unlock).getVisibility() == View.GONE);
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        View last = page(screen, 3);
        await(() -> last.findViewById(R.id.btn_unlock).getVisibility() == View.GONE);
        assertEquals("3 EP 4", pager.getCurrentItem() + " " + text(last, R.id.tv_episode));
        ShadowVideoView video = shadowOf((VideoView) last.findViewById(R.id.video_view));
        assertEquals(api.server.url() + "media/ep1.mp4 " + ShadowVideoView.START, video.getVideoURIString() + " " + video.getCurrentVideoState());

        // Reopening loads the chapter list again. Both chapters showing no ad button proves the
        // unlocks outlast the first screen.
        VideoActivity again = open("p100");
        assertEquals(View.GONE, lockedPage(again, 2).findViewById(R.id.btn_watch_ad).getVisibility());
        assertEquals(View.GONE, lockedPage(again, 3).findViewById(R.id.btn_watch_ad).getVisibility());
    }

    @Test
    public void signedOutTapAsksSignInThenTheTapShowsTheAdOffer() throws Exception {
        // A fresh RewardConfig replaces whatever an earlier test left in the shared holder. Only
        // terms loaded after sign-in can then meet the wait below.
        AppDataHolder.getInstance().setRewardConfig(new RewardConfig());
        View third = lockedPage(open("p100"), 2);
        View login = tap(third, R.id.btn_watch_ad, 0);
        assertEquals("Log in to continue from episode 3", text(login, R.id.tv_login_text));
        // The property is set only around the click and cleared in finally, so later tests never
        // see it.
        System.setProperty("google.signin.account", "alice@example.com");
        try {
            login.findViewById(R.id.tv_google_login).performClick();
            await(() -> AppDataHolder.getInstance().getRewardConfig().surplus_num == 1);
        } finally {
            System.clearProperty("google.signin.account");
        }
        // Now signed in, the same tap opens the ad offer instead of the login popup.
        assertEquals("Chances left today: 1", text(tap(third, R.id.btn_watch_ad, 0), R.id.tv_chances));
    }

    @Test
    public void unknownPlayletShowsTheApiMessageAndNoPage() throws Exception {
        VideoActivity screen = open("p999");
        // The error arrives asynchronously as a toast, so the test waits for one before reading
        // it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This playlet is not available", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager2) screen.findViewById(R.id.view_pager)).getAdapter());
    }

    @Test
    public void failedRequestShowsItsErrorAndChaptersSurviveAParcel() throws Exception {
        // The stored base URL now points at a path the server does not serve. The reset call makes
        // the client pick up that URL, so the chapter request gets a 404.
        ApiUrlStore.save(api.server.url() + "nowhere/");
        RetrofitUtil.INSTANCE.reset();
        VideoActivity screen = open("p100");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager2) screen.findViewById(R.id.view_pager)).getAdapter());

        // This checks VideoListData's Parcelable code directly, using the same p100 JSON the
        // server serves.
        VideoListData data = GsonUtil.fromJson(api.server.section("video").getAsJsonObject("playlets").get("p100").toString(), VideoListData.class);
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // The read must start where the writes began, so the position is rewound to 0.
        parcel.setDataPosition(0);
        VideoListData back = VideoListData.CREATOR.createFromParcel(parcel);
        assertEquals("c101 c103 1 media/ep3.mp4", back.current_chapter_id + " " + back.list.get(2).chapter_id + " "
                + back.list.get(2).is_need_pay + " " + back.list.get(2).play_url);
    }

    @Test
    public void jumpControllerFetchesWithProgressAndLogs() throws Exception {
        // Any built activity can host the controller here.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new JumpVideoController(screen, new PlayReqBean("p100")).goVideoActivity();
        // The test runs one main-looper task at a time until a dialog exists. Idling everything
        // could also run the response and close the progress dialog before it is seen.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The log line appears once the response arrives, and by then the progress dialog must be
        // dismissed.
        await(() -> !ShadowLog.getLogsForTag("JumpVideoController/zyl").isEmpty());
        assertEquals("onNext testUrl", ShadowLog.getLogsForTag("JumpVideoController/zyl").get(0).msg);
        assertFalse(progress.isShowing());
        assertEquals("video/chapterList", api.server.lastCall().path);
    }
}
