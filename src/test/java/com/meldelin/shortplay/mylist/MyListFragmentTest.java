/*
 * Tests MyListFragment in a bare FragmentActivity against the server run by ApiServerRule, reading
 * the page through its view binding. show builds a new host and fragment each time, so a test that
 * calls it twice inspects the second instance. types encodes the adapter's item view types as a
 * digit string that each test compares with the layout it expects. The static helpers until,
 * settle, cell, title and startedPlaylet come from MyListJobsTest, while pages and list read the
 * calls the server recorded and the lists it serves for user 1001.
 */
package com.meldelin.shortplay.mylist;

import static com.meldelin.shortplay.mylist.MyListJobsTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.FragmentMyListBinding;
import com.meldelin.shortplay.model.event.FirstLoginEvent;
import com.meldelin.shortplay.model.event.UpdateCollectionEvent;
import com.meldelin.shortplay.ui.activity.RecentlyActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;
import com.meldelin.shortplay.ui.adapter.MyListAdapter;
import com.meldelin.shortplay.ui.fragment.MyListFragment;
import com.meldelin.shortplay.wrapper.EventBusWrapper;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The older my-list page (MyListFragment), shown by a bare host activity. */
@RunWith(RobolectricTestRunner.class)
public class MyListFragmentTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Twelve type-4 collection cells, the count expected for user 1001 with the server's default
     * data.
     */
    private static final String TWELVE = "4".repeat(12);
    private ActivityController<FragmentActivity> host;
    private FragmentMyListBinding b;

    void show() throws InterruptedException {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyListFragment fragment = new MyListFragment();
        // commitNow makes the fragment's view exist before it is bound on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        b = FragmentMyListBinding.bind(fragment.requireView());
        // Lets the first requests run and their results reach the list.
        settle();
    }

    /** The item types the list shows, in order (1 recent title ... 6 empty collection). */
    String types() {
        // One digit per item in adapter order, so "123" followed by TWELVE means the three section
        // items and then twelve collection cells; this reading holds while view types stay below
        // 10.
        RecyclerView.Adapter<?> a = b.recyclerView.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getItemCount(); i++) s.append(a.getItemViewType(i));
        return s.toString();
    }

    void loaded(String types) throws InterruptedException {
        // Both must hold: the exact sequence and the refresh layout at rest, so a load still in
        // progress does not pass.
        until(() -> types().equals(types) && b.refreshLayout.getState() == RefreshState.None);
    }

    List<String> pages(String path) {
        // The "page" field of each recorded request to path, in call order, so repeated pages show
        // up as repeats.
        return api.server.calls().stream().filter(c -> c.path.equals(path)).map(c -> c.field("page")).collect(Collectors.toList());
    }

    JsonArray list(String name) {
        // The live server-side list for user 1001; changing it changes every later answer.
        return api.server.section("collection").getAsJsonObject("users").getAsJsonObject("1001").getAsJsonArray(name);
    }

    @Test
    public void refreshBuildsTheSectionsInOrderAndTapsOpenRecentOrTheVideo() throws Exception {
        api.signIn("tk-1001-alice");
        show();
        loaded("123" + TWELVE);
        // Position 1 holds a nested horizontal list of recent titles.
        RecyclerView row = (RecyclerView) cell(b.recyclerView, 1);
        assertEquals(6, row.getAdapter().getItemCount());
        assertEquals("Love in the Rain", ((TextView) cell(row, 0).findViewById(R.id.item_horizon_tv)).getText());
        View collected = cell(b.recyclerView, 4);
        assertEquals("The Billionaire's Contract All 80 episodes", title(b.recyclerView, 4) + " "
                + ((TextView) collected.findViewById(R.id.tv_upload_num)).getText());

        cell(b.recyclerView, 0).findViewById(R.id.ll_more_container).performClick();
        // The more link in the title cell opens RecentlyActivity; only the screen is checked here.
        startedPlaylet(RecentlyActivity.class);
        cell(row, 1).performClick();
        assertEquals("2002", startedPlaylet(VideoActivity.class));
        collected.performClick();
        assertEquals("2002", startedPlaylet(VideoActivity.class));
        // Each of the two video taps reports one event; the modules are sorted so their arrival
        // order does not matter.
        until(() -> api.server.section("report").has("events") && api.server.section("report").getAsJsonArray("events").size() == 2);
        assertEquals("[ltly, mycll]", api.server.section("report").getAsJsonArray("events").asList().stream()
                .map(e -> e.getAsJsonObject().get("module").getAsString()).sorted().collect(Collectors.toList()).toString());

        api.signIn("tk-1002-guest");
        // A fresh host for user 1002, whose page shows "1536" and hides the more link.
        show();
        loaded("1536");
        assertEquals(View.GONE, cell(b.recyclerView, 0).findViewById(R.id.ll_more_container).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAnEmptyPageStepsBack() throws Exception {
        // Doubling user 1001's collect list gives a second page to load.
        list("collect").addAll(list("collect").deepCopy());
        api.signIn("tk-1001-alice");
        show();
        loaded("123" + "4".repeat(20));
        b.refreshLayout.autoLoadMore();
        loaded("123" + "4".repeat(24));
        assertEquals("Doctor by Day", ((MyListAdapter) b.recyclerView.getAdapter()).getItem(26).simpleChapterModel.title);
        b.refreshLayout.autoLoadMore();
        // The next load more asks for page 3 and gets nothing; the one after asks for page 3
        // again, so an empty page does not move the page counter on, and the list keeps 3 section
        // items plus 24 cells, 27 in all.
        until(() -> pages("collection/list").size() == 3 && b.refreshLayout.getState() == RefreshState.None);
        b.refreshLayout.autoLoadMore();
        until(() -> pages("collection/list").size() == 4 && b.refreshLayout.getState() == RefreshState.None);
        assertEquals(List.of("1", "2", "3", "3"), pages("collection/list"));
        assertEquals(27, b.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestShowsItsMessageAndStillEndsTheRefresh() throws Exception {
        // An unknown id in the recent list makes the recent request fail with HTTP 500; the recent
        // row gives way to a type-5 item while the collection still loads.
        list("recent").add("9999");
        api.signIn("tk-1001-alice");
        show();
        loaded("153" + TWELVE);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAndCollectionEventsReloadOnTheNextShow() throws Exception {
        show();
        api.signIn("tk-1001-alice");
        // The login event alone does not reload; the list stays empty until the next pause and
        // resume.
        EventBusWrapper.post(new FirstLoginEvent());
        settle();
        assertEquals("", types());
        host.pause().resume();
        loaded("123" + TWELVE);

        list("collect").remove(0);
        // UpdateCollectionEvent likewise waits for the next resume, which drops one cell; a later
        // resume with no event does not reload, so the second removal stays unseen.
        EventBusWrapper.post(new UpdateCollectionEvent());
        settle();
        assertEquals("123" + TWELVE, types());
        host.pause().resume();
        loaded("123" + "4".repeat(11));
        list("collect").remove(0);
        host.pause().resume();
        settle();
        assertEquals("123" + "4".repeat(11), types());
    }

    @Test
    public void eachAnswerCountsOnceAndAFailureKeepsTheLastGoodAnswer() throws Exception {
        api.signIn("tk-1001-alice");
        show();
        loaded("123" + TWELVE);
        // The second refresh fails on recent while collect shrinks to four; the cells follow the
        // new answer but the recent row keeps its earlier six items.
        list("recent").add("9999");
        while (list("collect").size() > 4) list("collect").remove(4);
        b.refreshLayout.autoRefresh();
        loaded("1234444");
        assertEquals(6, ((RecyclerView) cell(b.recyclerView, 1)).getAdapter().getItemCount());

        while (list("collect").size() < 21) list("collect").add("2001");
        // Page 2 now holds the unknown id, so both load-more attempts fail: the failure does not
        // advance the page, the retry asks for page 2 again, and the list keeps its last good
        // content.
        list("collect").add("9999");
        b.refreshLayout.autoLoadMore();
        until(() -> pages("collection/list").size() == 3 && b.refreshLayout.getState() == RefreshState.None);
        b.refreshLayout.autoLoadMore();
        until(() -> pages("collection/list").size() == 4 && b.refreshLayout.getState() == RefreshState.None);
        assertEquals(List.of("1", "1", "2", "2"), pages("collection/list"));
        assertEquals("1234444", types());
    }
}
