/*
 * Tests the three offer dialogs shown around a paid chapter: the ad-watch offer, the subscription
 * retention popup and the coin keep-user dialog. They run under Robolectric against the local API
 * server that ApiServerRule provides. Every test starts from openPaidChapter, which signs in,
 * opens the video page for p100 and pages to its third episode. Helpers then build dialogs on that
 * fragment and let the main looper run. Results are checked through text views, toasts and what
 * the server recorded: report events, offer orders and unlock_chapter calls. The adShowing and
 * isShown flags are read through Companion, so each test asserts they are cleared again after a
 * close.
 */
package com.meldelin.shortplay.offers;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.gson.JsonObject;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.base.util.gson.GsonUtil;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.dialog.AdRetainDialog;
import com.meldelin.shortplay.dialog.SubRetainDialog;
import com.meldelin.shortplay.global.instance.AppDataHolder;
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel;
import com.meldelin.shortplay.netlib.bean.data.PlayData;
import com.meldelin.shortplay.netlib.bean.data.RewardConfig;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.controller.MaxAdController;
import com.meldelin.shortplay.ui.dialog.KeepUserDialog;
import com.meldelin.shortplay.ui.fragment.VideoFragment;
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil.ExposureResourcesPageName;
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import server.Call;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * Toast text the pay flows end with. No charge is made, so tests wait for this text before
     * they read the order the server recorded for the attempt.
     */
    private static final String UNPAID = "Payment not completed (1): No payment method in this stand-in; nothing was charged";
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method. The rule
     * supplies the server, signIn and the static await used for polling.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * The fragment for item 2 of the pager, the paid chapter c103. Every dialog in these tests is
     * built on it.
     */
    private VideoFragment page;
    /**
     * Root view of that fragment. Its unlock buttons and video view show whether the chapter was
     * unlocked.
     */
    private View paid;
    /**
     * Only playlet_id is set. That is why the reports from the retention and keep-user dialogs
     * carry playlet_id p100.
     */
    private final PlayData playData = new PlayData();

    /** The video page of p100 on its paid chapter c103, signed in. */
    @Before
    public void openPaidChapter() throws Exception {
        api.signIn("tk-1001-alice");
        // start only records the intent on the application shadow. The next line takes it back and
        // builds the real activity from it, so its extras reach the screen.
        VideoActivity.start(BaseApp.app, "p100");
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, shadowOf(BaseApp.app).getNextStartedActivity()).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        // Waits for both the adapter and the reward config. Paging before the adapter exists would
        // do nothing. The tip texts asserted later are built from the config in AppDataHolder.
        await(() -> pager.getAdapter() != null && AppDataHolder.getInstance().getRewardConfig().ad_num == 1);
        // Position 2 is the third episode, c103. Passing false switches pages without a scroll
        // animation.
        pager.setCurrentItem(2, false);
        settle(0);
        // FragmentStateAdapter tags each fragment "f" plus its item id, which defaults to the
        // position, so position 2 gives "f2".
        page = (VideoFragment) screen.getSupportFragmentManager().findFragmentByTag("f2");
        paid = page.requireView();
        playData.playlet_id = "p100";
    }

    /**
     * Joins the text of each id with single spaces. For example, the tip "A" and the chances "B"
     * give "A B". Each id must name a TextView under root.
     */
    private static String texts(View root, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(shown.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /**
     * The real sleep first gives network threads time to finish and post their results. Idling
     * then runs those posts, plus any timers due within one second of looper time. So settle(1100)
     * waits 1.1 s of real time and advances the clock by 1 s.
     */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The reports sent so far (at least count), JSON without quotes. */
    private String reports(int count) throws InterruptedException {
        JsonObject section = api.server.section("report");
        // Polls until the server holds at least count events. Later events may already be present,
        // so callers use contains unless the whole list is known.
        await(() -> section.has("events") && section.getAsJsonArray("events").size() >= count);
        // Strips escaped quotes, then plain ones, so nested extra_data strings compare flatly. For
        // example, {"module":"ad"} becomes {module:ad}.
        return section.getAsJsonArray("events").toString().replace("\\\"", "").replace("\"", "");
    }

    private CloseTemplateModel template(int index) {
        // Parses a fresh model on each call, so changes to one copy (such as free_coin = 0) don't
        // reach later calls. Index 0 is the weekly VIP template and index 1 the coins template.
        return GsonUtil.fromJson(api.server.section("offer").getAsJsonArray("retain_templates").get(index).toString(), CloseTemplateModel.class);
    }

    private AdRetainDialog adOffer(Runnable callback) throws InterruptedException {
        AdRetainDialog dialog = new AdRetainDialog(page, "media/cover.png");
        // The dialog takes a Kotlin function, so the Runnable is wrapped and returns
        // Unit.INSTANCE.
        dialog.setCallback(() -> {
            callback.run();
            return Unit.INSTANCE;
        });
        dialog.show();
        settle(0);
        return dialog;
    }

    private SubRetainDialog retention(CloseTemplateModel template) throws InterruptedException {
        SubRetainDialog dialog = new SubRetainDialog(page, template, ExposureResourcesPageName.PLAY_PAGE);
        dialog.setPlayData(playData);
        dialog.show();
        settle(0);
        return dialog;
    }

    private KeepUserDialog keepUser(CloseTemplateModel model, List<Integer> types) throws InterruptedException {
        KeepUserDialog dialog = new KeepUserDialog(page.requireActivity());
        dialog.setVideoFragment(page);
        dialog.setData(playData, null);
        dialog.setModel(model);
        // Records each click type into the caller's list. The list can be shared by several
        // dialogs in one test, giving a combined sequence such as [0, 1].
        dialog.setParamClickListener((type, first, second) -> types.add(type));
        dialog.show();
        settle(0);
        return dialog;
    }

    /** Fields of the first order the stand-in recorded. */
    private String order(String... fields) {
        // Reads only the order the server recorded as ord-1. Fields are joined with spaces, and a
        // field the order lacks throws.
        JsonObject order = api.server.section("offer").getAsJsonObject("orders").getAsJsonObject("ord-1");
        return String.join(" ", Arrays.stream(fields).map(f -> order.get(f).getAsString()).toList());
    }

    private Call lastUnlock() {
        // reduce keeps the last matching call. get throws if no unlock call was made.
        return api.server.calls().stream().filter(c -> c.path.equals("offer/unlock_chapter")).reduce((a, b) -> b).get();
    }

    private void assertChapterPlays() throws InterruptedException {
        // The unlock button hiding marks the chapter as unlocked. The video view must then point
        // at the server's media for episode 3.
        await(() -> paid.findViewById(R.id.btn_unlock).getVisibility() == View.GONE);
        assertEquals(api.server.url() + "media/ep3.mp4", shadowOf((VideoView) paid.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void adOfferWatchUnlocksNoChanceDoesNothingCloseClears() throws Exception {
        // A one-element array lets the lambda record that the callback ran.
        boolean[] called = {false};
        AdRetainDialog dialog = adOffer(() -> called[0] = true);
        View root = dialog.getContentView();
        // With the server's config, one ad unlocks two episodes, none watched so far, and one
        // chance is left today.
        assertEquals("Watch 1 ad to unlock 2 episodes (0/1 watched) Chances left today: 1", texts(root, R.id.tv_unlock_tip, R.id.tv_chances));
        assertTrue(AdRetainDialog.Companion.getAdShowing());

        // Watching shows a rewarded ad. Its reward leads to the unlock request and then the
        // callback.
        root.findViewById(R.id.ll_watch_ad).performClick();
        assertChapterPlays();
        // source 1 is the value this unlock sends for an ad-funded unlock.
        assertEquals("1 true", lastUnlock().field("source") + " " + called[0]);
        // The controller logs display, reward (with revenue 0.0123 and an empty label) and hide,
        // in that order.
        assertTrue(ShadowLog.getLogsForTag("MaxAdController/zyl").stream().map(l -> l.msg).toList().toString()
                .contains("onAdDisplayed, onAdUserRewarded user: 0.0123 getLabel: , onAdHidden"));
        assertTrue(reports(2).contains("{module:ad,event:adexpo,playlet_id:p100,extra_data:{cover:media/cover.png}}"));
        // Revenue is sent with eight decimals, so 0.0123 becomes 0.01230000. This event carries a
        // null playlet_id.
        assertTrue(reports(2).contains("{module:ad,event:adincome,playlet_id:null,extra_data:{revenue:0.01230000}}"));
        settle(0);
        assertFalse(dialog.isShowing() || AdRetainDialog.Companion.getAdShowing());

        // The only chance is used up, so the watch button must neither unlock nor call back.
        AdRetainDialog none = adOffer(() -> fail("no chance left"));
        assertEquals("Chances left today: 0", texts(none.getContentView(), R.id.tv_chances));
        none.getContentView().findViewById(R.id.ll_watch_ad).performClick();
        settle(100);
        assertTrue(none.isShowing());
        // Still only the unlock from the first dialog.
        assertEquals(1, api.server.calls().stream().filter(c -> c.path.equals("offer/unlock_chapter")).count());
        none.getContentView().findViewById(R.id.iv_close).performClick();
        settle(0);
        assertFalse(none.isShowing() || AdRetainDialog.Companion.getAdShowing());
    }

    @Test
    public void anAdLoadThatFailedOfflineIsTriedAgainSoTheNextAdIsReady() throws Exception {
        // A static switch on the rewarded-ad class. The finally block restores it so later tests
        // load ads normally.
        MaxRewardedAd.online = false;
        try {
            adOffer(() -> { }).getContentView().findViewById(R.id.ll_watch_ad).performClick();
            assertChapterPlays();
            // The load after this watch failed while offline, so no ad is ready.
            assertFalse(MaxAdController.getInstance().isReady());
            MaxRewardedAd.online = true;
            // Two seconds of looper time give the retry room to run once loading works again.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(MaxAdController.getInstance().isReady());
        } finally {
            MaxRewardedAd.online = true;
        }
    }

    @Test
    public void retentionOfferCloseReportsRechargeBuys() throws Exception {
        SubRetainDialog dialog = retention(template(0));
        View root = dialog.getContentView();
        String shown = texts(root, R.id.tv_product_type, R.id.tv_price, R.id.tv_origin_price, R.id.tv_hour, R.id.tv_minute, R.id.tv_second);
        // The seconds show 04 or 05, depending on how much time passed between the server sending
        // the template and the first tick.
        assertTrue(shown, shown.matches("Weekly VIP \\$2\\.99 \\$9\\.99 01 02 0[45]"));

        root.findViewById(R.id.iv_close).performClick();
        settle(0);
        assertFalse(dialog.isShowing() || SubRetainDialog.Companion.isShown());
        String last = texts(root, R.id.tv_second);
        // If the countdown still ran after closing, the seconds text would change during these 1.1
        // s.
        settle(1100);
        assertEquals(last, texts(root, R.id.tv_second));
        // recharge_type 2 goes with the subscription template.
        assertEquals("[{module:retain,event:retain_close,playlet_id:p100,extra_data:{recharge_type:2}}]", reports(1));

        SubRetainDialog buy = retention(template(0));
        buy.getContentView().findViewById(R.id.tv_recharge).performClick();
        await(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        // The order is recorded before billing fails. It carries the template, the product, the
        // subscription id, type 1 and the open chapter.
        assertEquals("rt-vip vip-weekly vip 1 c103", order("template_id", "product_id", "subscription_id", "type", "chapter_id"));
        settle(0);
        assertFalse(buy.isShowing());

        // A paid purchase (made here: the store stand-in sells nothing) is uploaded and unlocks the chapter.
        Purchase purchase = new Purchase("{\"purchaseToken\":\"tok-9\",\"purchaseState\":1,\"obfuscatedAccountId\":\"ord-1\"}", "sig");
        // Response code 0 is BillingResponseCode.OK. Passing the purchase this way sends it to
        // upload, which unlocks the chapter.
        GooglePurchaseWrapper.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(purchase));
        assertChapterPlays();
        // source 2 marks an unlock paid through an order, and the order id is sent with it.
        assertEquals("2 ord-1", lastUnlock().field("source") + " " + lastUnlock().field("order_id"));
    }

    @Test
    public void keepUserOfferCloseShowsButtonsPayOrders() throws Exception {
        List<Integer> types = new ArrayList<>();
        View root = keepUser(template(1), types).getWindow().getDecorView();
        String shown = texts(root, R.id.tv_coin_number, R.id.tv_bonus_number, R.id.tv_keep_amount, R.id.tv_keep_hour, R.id.tv_keep_minute, R.id.tv_keep_second);
        // The seconds read 29 or 30, depending on the time elapsed since the template was served.
        assertTrue(shown, shown.matches("100 50 \\$0\\.99 0 1 (29|30)"));
        paid.findViewById(R.id.btn_unlock).setVisibility(View.GONE);
        paid.findViewById(R.id.btn_watch_ad).setVisibility(View.GONE);
        root.findViewById(R.id.iv_close).performClick();
        settle(0);
        // VISIBLE is 0 and GONE is 8. The OR of the two visibilities is 0 only when closing made
        // both buttons visible again; for example, 8 | 0 gives 8.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_unlock).getVisibility() | paid.findViewById(R.id.btn_watch_ad).getVisibility());
        // Closing passes type 0 to the listener and reports dsctcls.
        assertEquals("[0] [{module:play,event:dsctcls,playlet_id:p100,extra_data:null}]", types + " " + reports(1));

        CloseTemplateModel single = template(1);
        // With no free coins, the bonus row is hidden and the single coin count tv_coin_number1 is
        // shown instead.
        single.free_coin = 0;
        View payRoot = keepUser(single, types).getWindow().getDecorView();
        assertEquals(View.GONE, payRoot.findViewById(R.id.rl_has_bouns).getVisibility());
        assertEquals("100", texts(payRoot, R.id.tv_coin_number1));
        payRoot.findViewById(R.id.iv_pay_for_recharge).performClick();
        await(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        // Paying passes type 1. The order then carries coins_100 with type 2.
        assertEquals("[0, 1]", types.toString());
        assertEquals("coins_100 2", order("product_id", "type"));
        assertTrue(reports(2).contains("{module:play,event:dsctclck,playlet_id:p100,extra_data:null}"));
    }

    @Test
    public void unlockButtonOffersCoinsDeclinedRetentionFollowsPayEndsUnpaid() throws Exception {
        // unlockingDialog is static. Keeping the previous one lets the wait below tell that a new
        // dialog was created.
        KeepUserDialog earlier = KeepUserDialog.unlockingDialog;
        paid.findViewById(R.id.btn_unlock).performClick();
        await(() -> KeepUserDialog.unlockingDialog != earlier && KeepUserDialog.unlockingDialog.isShowing());
        View keep = KeepUserDialog.unlockingDialog.getWindow().getDecorView();
        assertEquals("100 50 $0.99", texts(keep, R.id.tv_coin_number, R.id.tv_bonus_number, R.id.tv_keep_amount));
        keep.findViewById(R.id.iv_close).performClick();
        settle(0);
        // Closing the coin dialog opens the subscription retention popup.
        assertTrue(SubRetainDialog.Companion.isShown());
        View retention = shadowOf(BaseApp.app).getLatestPopupWindow().getContentView();
        assertEquals("Weekly VIP $2.99", texts(retention, R.id.tv_product_type, R.id.tv_price));
        retention.findViewById(R.id.iv_close).performClick();
        settle(0);

        // Declining once does not stop the unlock button from creating a fresh dialog.
        KeepUserDialog declined = KeepUserDialog.unlockingDialog;
        paid.findViewById(R.id.btn_unlock).performClick();
        await(() -> KeepUserDialog.unlockingDialog != declined);
        KeepUserDialog.unlockingDialog.getWindow().getDecorView().findViewById(R.id.iv_pay_for_recharge).performClick();
        await(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        settle(0);
        assertEquals("coins_100 c103", order("product_id", "chapter_id"));
        // The unpaid order leaves the chapter locked, with the button still shown and no unlock
        // request sent.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_unlock).getVisibility());
        assertTrue(api.server.calls().stream().noneMatch(c -> c.path.equals("offer/unlock_chapter")));
    }

    @Test
    public void countdownsAtZeroRetentionClosesKeepStops() throws Exception {
        CloseTemplateModel coins = template(1);
        // 363725 s is 101 h (363600 s) plus 125 s, that is 2 min 5 s. The hours are not reduced to
        // a day.
        coins.surplus_second = 363725;
        SubRetainDialog days = retention(coins);
        assertEquals("Coins $0.99 $4.99 101 02", texts(days.getContentView(), R.id.tv_product_type, R.id.tv_price, R.id.tv_origin_price, R.id.tv_hour, R.id.tv_minute));
        coins.surplus_second = 1;
        SubRetainDialog ending = retention(coins);
        KeepUserDialog keep = keepUser(coins, new ArrayList<>());
        // One second to go. After 2.1 s of real time and one more second of looper time, the
        // countdowns have ended.
        settle(2100);
        // At zero, the retention popup closes itself, while the keep-user dialog stays open
        // showing zeros.
        assertFalse(ending.isShowing());
        assertTrue(days.isShowing() && keep.isShowing());
        assertEquals("0 0 0", texts(keep.getWindow().getDecorView(), R.id.tv_keep_hour, R.id.tv_keep_minute, R.id.tv_keep_second));
        days.dismiss();
        settle(0);
    }

    @Test
    public void unlockTipWordingFollowsWhichCountIsOne() throws Exception {
        List<String> tips = new ArrayList<>();
        // Each pair is {ad_num, free_num}. The wording uses "ad" and "episode" only where that
        // count is 1, as the expected list shows.
        for (int[] counts : new int[][]{{1, 1}, {1, 3}, {2, 1}, {3, 2}}) {
            RewardConfig config = new RewardConfig();
            config.ad_num = counts[0];
            config.free_num = counts[1];
            config.watched_num = 1;
            AppDataHolder.getInstance().setRewardConfig(config);
            tips.add(texts(adOffer(() -> { }).getContentView(), R.id.tv_unlock_tip));
        }
        assertEquals("[Watch 1 ad to unlock 1 episode (1/1 watched), Watch 1 ad to unlock 3 episodes (1/1 watched), "
                + "Watch 2 ads to unlock 1 episode (1/2 watched), Watch 3 ads to unlock 2 episodes (1/3 watched)]", tips.toString());
    }
}
