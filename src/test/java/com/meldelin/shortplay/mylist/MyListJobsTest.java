/*
 * Tests the my-list page that MainActivity shows in its main container, bound as
 * FragmentMyCollectBinding, and RecentlyActivity, against the server run by ApiServerRule: loading
 * and paging, edit mode and deletion, taps that open screens or a popup, the signed-out, empty and
 * failed states, and reloads driven by events. It also holds the static wait and lookup helpers
 * that MyListFragmentTest imports. until and settle advance the Robolectric main looper's clock
 * while sleeping the real thread, so responses from background threads can arrive and their
 * callbacks run. open keeps the controller so a test can pause and resume the activity.
 */
package com.meldelin.shortplay.mylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.FragmentMyCollectBinding;
import com.meldelin.shortplay.model.event.FirstLoginEvent;
import com.meldelin.shortplay.model.event.GoHomeEvent;
import com.meldelin.shortplay.model.event.UpdateCollectionEvent;
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil;
import com.meldelin.shortplay.ui.activity.MainActivity;
import com.meldelin.shortplay.ui.activity.RecentlyActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.wrapper.EventBusWrapper;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import yb.ApiUrlStore;

@RunWith(RobolectricTestRunner.class)
public class MyListJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /** Runs the main looper, its clock going on (the refresh animations), until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Each pass runs 20 ms of looper time and sleeps 5 ms of real time; after 10 real seconds
        // the assertion fails with "timed out".
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets half a second pass, on the clock and on the IO threads. */
    static void settle() throws InterruptedException {
        // Ten rounds, each 50 ms of looper time followed by a 20 ms real sleep.
        for (int i = 0; i < 10; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Set by open, so it always refers to the most recently opened MainActivity.
     */
    private ActivityController<MainActivity> controller;

    FragmentMyCollectBinding open() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Binds to whatever fragment sits in the main container, so this page must be that
        // fragment's layout.
        FragmentMyCollectBinding b = FragmentMyCollectBinding.bind(
                controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container).requireView());
        settle();
        return b;
    }

    FragmentMyCollectBinding openLoaded() throws InterruptedException {
        api.signIn("tk-1001-alice");
        FragmentMyCollectBinding b = open();
        // Nine is the number of collection cells expected on user 1001's first page.
        until(() -> b.rvCollection.getAdapter().getItemCount() == 9 && b.refreshLayout.getState() == RefreshState.None);
        return b;
    }

    static View cell(RecyclerView list, int position) throws InterruptedException {
        // Waits until no layout is pending, because findViewHolderForAdapterPosition returns null
        // for a position that has no bound holder.
        until(() -> !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) cell(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The titles of the cells that show as selected. */
    static List<String> selected(RecyclerView grid) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Checks every position, so every cell must be laid out for cell to find it.
            if (cell(grid, i).findViewById(R.id.iv_select).isSelected()) titles.add(title(grid, i));
        }
        return titles;
    }

    List<String> pages(String path) {
        return api.server.calls().stream().filter(c -> c.path.equals(path)).map(c -> c.field("page")).collect(Collectors.toList());
    }

    static String startedPlaylet(Class<?> screen) {
        // Consumes the next started activity from the application shadow, fails if it is a
        // different screen, and returns its "playlet_id" extra, or null when the extra is absent.
        Intent next = shadowOf(BaseApp.app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("playlet_id");
    }

    @Test
    public void pageLoadsRecentAndNineCollectionsThenPagesToTheEnd() throws Exception {
        FragmentMyCollectBinding b = openLoaded();
        assertEquals(6, b.rvRecent.getAdapter().getItemCount());
        assertEquals("Love in the Rain | Return of the Heir", title(b.rvRecent, 0) + " | " + title(b.rvCollection, 2));
        assertEquals(View.VISIBLE, b.tvRecentMore.getVisibility());

        // A pull-to-refresh asks again for page 1 of both recent and the collection.
        b.refreshLayout.autoRefresh();
        until(() -> pages("collection/list").size() == 2 && b.refreshLayout.getState() == RefreshState.None);
        assertEquals(List.of("1", "1"), pages("collection/recent"));
        b.refreshLayout.autoLoadMore();
        // Page 2 adds three cells for twelve; the following load more asks for page 3, adds
        // nothing, and autoLoadMore afterwards returns false because there is no more to load.
        until(() -> b.rvCollection.getAdapter().getItemCount() == 12 && b.refreshLayout.getState() == RefreshState.None);
        assertEquals("Doctor by Day", title(b.rvCollection, 11));
        b.refreshLayout.autoLoadMore();
        until(() -> pages("collection/list").size() == 4 && b.refreshLayout.getState() == RefreshState.None);
        assertEquals(List.of("1", "1", "2", "3"), pages("collection/list"));
        assertFalse(b.refreshLayout.autoLoadMore());
        assertEquals(12, b.rvCollection.getAdapter().getItemCount());
    }

    @Test
    public void editSelectsAndDeletesTheSelectedOnTheServer() throws Exception {
        FragmentMyCollectBinding b = openLoaded();
        b.tvEdit.performClick();
        // The values are View constants: 0 is VISIBLE and 8 is GONE, so the delete bar and cancel
        // show while edit is hidden.
        assertEquals("0 0 8", b.layoutDelete.getVisibility() + " " + b.tvCancelEdit.getVisibility() + " " + b.tvEdit.getVisibility());
        cell(b.rvCollection, 0).performClick();
        cell(b.rvCollection, 2).performClick();
        assertEquals(List.of("Love in the Rain", "Return of the Heir"), selected(b.rvCollection));
        // Select all turns all nine on, and a second click turns them all off.
        b.cbSelectAll.performClick();
        assertEquals(9, selected(b.rvCollection).size());
        b.cbSelectAll.performClick();
        assertEquals(0, selected(b.rvCollection).size());

        cell(b.rvCollection, 1).performClick();
        b.layoutDelete.performClick();
        until(() -> b.rvCollection.getAdapter().getItemCount() == 8);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Only the id of the cell at position 1 is sent, and the server's list for user 1001 drops
        // to eleven entries.
        assertEquals("[\"2002\"]", api.server.lastCall().json.get("playlet_ids").toString());
        assertEquals(11, api.server.section("collection").getAsJsonObject("users").getAsJsonObject("1001").getAsJsonArray("collect").size());
        assertEquals(View.GONE, b.layoutDelete.getVisibility());

        b.tvEdit.performClick();
        // With nothing selected, delete sends no request and the delete bar stays visible.
        b.layoutDelete.performClick();
        settle();
        assertEquals(View.VISIBLE, b.layoutDelete.getVisibility());
        assertEquals(1, pages("collection/delete").size());
    }

    @Test
    public void cellsOpenTheVideoPageOrTheReservedDialogAndMoreOpensRecent() throws Exception {
        FragmentMyCollectBinding b = openLoaded();
        cell(b.rvCollection, 0).performClick();
        assertEquals("2001", startedPlaylet(VideoActivity.class));
        // Position 5 is a title not yet released, so it opens a popup with its title and release
        // time instead of starting an activity.
        cell(b.rvCollection, 5).performClick();
        until(() -> shadowOf(BaseApp.app).getLatestPopupWindow() != null);
        View dialog = shadowOf(BaseApp.app).getLatestPopupWindow().getContentView();
        assertEquals("The Hidden Princess Out on 2026-09-01", ((TextView) dialog.findViewById(R.id.tv_title)).getText()
                + " " + ((TextView) dialog.findViewById(R.id.tv_release_time)).getText());
        assertNull(shadowOf(BaseApp.app).getNextStartedActivity());

        b.tvRecentMore.performClick();
        Intent more = shadowOf(BaseApp.app).getNextStartedActivity();
        // Builds RecentlyActivity from the intent that the more link started; it lists six recent
        // titles.
        RecentlyActivity recent = Robolectric.buildActivity(RecentlyActivity.class, more).setup().get();
        RecyclerView list = recent.findViewById(R.id.rv_recent);
        until(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("My Secret Husband", title(list, 4));
        cell(list, 4).performClick();
        assertEquals("2005", startedPlaylet(VideoActivity.class));
    }

    public static class HomeCatcher {
        final List<GoHomeEvent> got = new ArrayList<>();

        @Subscribe
        public void on(GoHomeEvent event) {
            got.add(event);
        }
    }

    @Test
    public void signedOutLoadsOnLoginEmptyGoesHomeAndFailureRetries() throws Exception {
        FragmentMyCollectBinding b = open();
        // Signed out, opening the page requests no collection list; the login event then loads it
        // without a resume.
        assertEquals(List.of(), pages("collection/list"));
        api.signIn("tk-1001-alice");
        EventBusWrapper.post(new FirstLoginEvent());
        until(() -> b.rvCollection.getAdapter().getItemCount() == 9 && b.refreshLayout.getState() == RefreshState.None);

        // Another user with nothing: the page's old cells and recent row go, the empty views show.
        api.signIn("tk-1002-guest");
        EventBusWrapper.post(new FirstLoginEvent());
        // For a user with nothing saved, the empty view is the single adapter item and the recent
        // row's data is cleared.
        until(() -> b.rvCollection.getChildCount() == 1 && b.rvCollection.getAdapter().getItemCount() == 1);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) b.rvRecent.getAdapter()).getData().size());
        HomeCatcher catcher = new HomeCatcher();
        // Registered only around the click, so the catcher counts just the GoHomeEvent from the
        // home button.
        EventBus.getDefault().register(catcher);
        b.rvCollection.getChildAt(0).findViewById(R.id.btn_goto_home).performClick();
        EventBus.getDefault().unregister(catcher);
        assertEquals(1, catcher.got.size());

        api.signIn("tk-1001-alice");
        // Points the base URL at a path the server does not answer and resets RetrofitUtil so the
        // next service uses it; the new page then shows the network error.
        ApiUrlStore.save(api.server.url() + "nowhere/");
        RetrofitUtil.INSTANCE.reset();
        FragmentMyCollectBinding failed = open();
        until(() -> failed.flStatus.getVisibility() == View.VISIBLE);
        assertEquals("Network error. Please check your connection.",
                ((TextView) failed.flStatus.findViewById(R.id.tv_network_error)).getText().toString());
        // Restores the URL and resets again before retry, which reloads nine cells and removes the
        // status views, leaving no children.
        ApiUrlStore.save(api.server.url());
        RetrofitUtil.INSTANCE.reset();
        failed.flStatus.findViewById(R.id.btn_retry).performClick();
        until(() -> failed.rvCollection.getAdapter().getItemCount() == 9 && failed.flStatus.getVisibility() == View.GONE);
        assertEquals(0, failed.flStatus.getChildCount());
    }

    @Test
    public void moreNeedsFiveRecentRecommendationsHideEditAndAnUpdateReloadsOnReturn() throws Exception {
        JsonObject state = api.server.section("collection");
        // Four recent entries hide the more link, and marking 2001 as recommended is expected to
        // hide edit as well.
        state.getAsJsonObject("users").getAsJsonObject("1001").add("recent", JsonParser.parseString("[\"2001\",\"2002\",\"2003\",\"2004\"]"));
        state.getAsJsonObject("playlets").getAsJsonObject("2001").addProperty("is_recommend", 1);
        FragmentMyCollectBinding b = openLoaded();
        assertEquals(4, b.rvRecent.getAdapter().getItemCount());
        assertEquals(View.GONE + " " + View.GONE, b.tvRecentMore.getVisibility() + " " + b.tvEdit.getVisibility());

        // The update event alone does not reload; the next resume reloads once, and a further
        // resume with no event does not.
        EventBusWrapper.post(new UpdateCollectionEvent());
        settle();
        assertEquals(1, pages("collection/list").size());
        controller.pause().resume();
        until(() -> pages("collection/list").size() == 2 && b.refreshLayout.getState() == RefreshState.None);
        controller.pause().resume();
        settle();
        assertEquals(2, pages("collection/list").size());
    }

    @Test
    public void aSecondTapUnselectsCancelClearsAndDeletingAWholePageLoadsAgain() throws Exception {
        FragmentMyCollectBinding b = openLoaded();
        b.tvEdit.performClick();
        cell(b.rvCollection, 0).performClick();
        // A second tap on the same cell deselects it; cancel then clears the select-all choice, so
        // on reopening edit nothing is selected and the box is unchecked.
        cell(b.rvCollection, 0).performClick();
        assertEquals(List.of(), selected(b.rvCollection));
        b.cbSelectAll.performClick();
        b.tvCancelEdit.performClick();
        b.tvEdit.performClick();
        assertEquals(List.of(), selected(b.rvCollection));
        assertFalse(b.cbSelectAll.isChecked());

        b.cbSelectAll.performClick();
        // Deleting all nine on the first page leaves it empty, so the page asks for the list again
        // and shows the three that remain.
        b.layoutDelete.performClick();
        until(() -> pages("collection/list").size() == 2 && b.rvCollection.getAdapter().getItemCount() == 3);
        assertEquals("Queen of the Streets", title(b.rvCollection, 0));
    }
}
