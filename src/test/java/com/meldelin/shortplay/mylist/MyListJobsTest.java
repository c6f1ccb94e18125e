package com.meldelin.shortplay.mylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.databinding.FragmentMyCollectBinding;
import com.meldelin.shortplay.ui.activity.MainActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.Call;

@RunWith(RobolectricTestRunner.class)
public class MyListJobsTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    private MainActivity screen;
    static Object dbg;

    /** Runs the main looper, its clock going on (the refresh animations), until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out " + dbg, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    FragmentMyCollectBinding open() {
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        return FragmentMyCollectBinding.bind(screen.getSupportFragmentManager().findFragmentById(R.id.fl_main_container).requireView());
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    List<String> pages(String path) {
        return api.server.calls().stream().filter(c -> c.path.equals(path)).map(c -> c.field("page")).collect(Collectors.toList());
    }

    @Test
    public void pageLoadsRecentAndNineCollectionsThenPagesToTheEnd() throws Exception {
        api.signIn("tk-1001-alice");
        FragmentMyCollectBinding b = open();
        dbg = new Object() { public String toString() { return b.l.getState() + " " + pages("collection/list") + " " + b.j.getAdapter().getItemCount(); } };
        until(() -> b.j.getAdapter().getItemCount() == 9 && b.k.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Love in the Rain | Return of the Heir", title(b.k, 0) + " | " + title(b.j, 2));
        assertEquals(View.VISIBLE, b.g.getVisibility());
        assertEquals(List.of("1"), pages("collection/list"));

        b.l.autoRefresh();
        until(() -> pages("collection/list").size() == 2 && b.l.getState() == RefreshState.None);
        assertEquals(List.of("1", "1"), pages("collection/recent"));
        b.l.autoLoadMore();
        until(() -> b.j.getAdapter().getItemCount() == 12 && b.l.getState() == RefreshState.None);
        assertEquals("Doctor by Day", title(b.j, 11));
        b.l.autoLoadMore();
        until(() -> pages("collection/list").size() == 4 && b.l.getState() == RefreshState.None);
        assertEquals(List.of("1", "1", "2", "3"), pages("collection/list"));
        assertFalse(b.l.autoLoadMore());
        assertEquals(12, b.j.getAdapter().getItemCount());
    }
}
