/*
 * Robolectric tests of the download list page and the shared DownLoadUtil singleton, run against
 * the API server, which serves chapter files and records range requests. Each test adds chapters
 * to the singleton's list, opens DownloadingActivity and drives it by clicks, while until pumps
 * the main looper as download threads run in real time. The checks cover views, the chapter
 * objects, files on disk and the rows in the Room store. The singleton and the OkDownload instance
 * outlive a single test, so freshDownloads and stopDownloads reset and stop them around every
 * test.
 */
package com.meldelin.shortplay.download;

import static android.os.Looper.getMainLooper;
import static com.meldelin.shortplay.room.entity.ChapterInfoData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.activity.download.DownloadingActivity;
import com.meldelin.shortplay.databinding.ActivityDownloadingBinding;
import com.meldelin.shortplay.global.instance.AppSession;
import com.meldelin.shortplay.model.event.SubsDowntimeEvent;
import com.meldelin.shortplay.room.DownloadDatabase;
import com.meldelin.shortplay.room.entity.ChapterInfoData;
import com.meldelin.shortplay.util.download.DownLoadUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.DownloadApi;
import storage.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * The singleton keeps its chapter list and current task across tests, so setup clears the list
     * and teardown pauses everything.
     */
    final DownLoadUtil util = DownLoadUtil.INSTANCE;
    ActivityController<DownloadingActivity> screen;
    ActivityDownloadingBinding ui;

    @Before
    public void freshDownloads() throws Exception {
        // This run's app gets its own OkDownload, as the library's provider gives the app one.
        OkDownloadProvider.context = BaseApp.appContext;
        Field okDownload = OkDownload.class.getDeclaredField("singleton");
        okDownload.setAccessible(true);
        okDownload.set(null, null);
        util.getDownloadList().clear();
        // 600 available blocks of Robolectric's 4096-byte blocks make 2,457,600 bytes, which the
        // page shows as Available: 2.3 MB.
        ShadowStatFs.registerStats(BaseApp.appContext.getFilesDir(), 1000, 600, 600);
    }

    @After
    public void stopDownloads() throws Exception {
        // Pausing all and then waiting until there is no current task stops any running download
        // before the next test starts.
        util.pauseAll();
        until(() -> util.getCurrentTask() == null);
        if (screen != null) screen.destroy();
    }

    /**
     * The size comes from the server's files section, so the page shows memory, not the bytes on
     * disk. Chapters join the singleton's list in call order.
     */
    ChapterInfoData chapter(int id, int vip) {
        ChapterInfoData c = new ChapterInfoData();
        c.chapter_id = id;
        c.title = "EP " + id;
        c.url = api.server.url() + "download/file/" + id;
        c.memory = api.server.section("download").getAsJsonObject("files").get("" + id).getAsLong();
        c.is_vip = vip;
        util.getDownloadList().add(c);
        return c;
    }

    void open() throws Exception {
        screen = Robolectric.buildActivity(DownloadingActivity.class).setup();
        ui = screen.get().getBinding();
        // A condition that is already true makes until pump the looper once, which lets the page
        // bind its rows.
        until(() -> true);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of wall-clock time because downloads run on other threads. Each
        // round advances looper time by 100 ms and sleeps 10 ms so those threads can progress, and
        // done is checked only after the first round.
        long end = System.currentTimeMillis() + 10_000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        } while (!done.getAsBoolean());
    }

    View item(int index) {
        // Only rows that are already laid out can be read; open and click pump the looper so they
        // are.
        return ui.recyclerView.findViewHolderForAdapterPosition(index).itemView;
    }

    <T extends View> T at(int index, int id) {
        return item(index).findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void click(View view) throws InterruptedException {
        view.performClick();
        until(() -> true);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View inPopup(int id) {
        return popup().getContentView().findViewById(id);
    }

    static int icon(ImageView view) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The store's rows as "chapter_id:download_status", by chapter id. */
    static String rows() {
        // group_concat over the rows sorted by chapter id gives, for example, 101:4,103:5, and
        // ifnull turns an empty table into an empty string.
        try (Cursor saved = DownloadDatabase.getInstance(BaseApp.appContext).query("SELECT ifnull(group_concat(chapter_id"
                + " || ':' || download_status), '') FROM (SELECT * FROM chapter_info ORDER BY chapter_id)", null)) {
            return saved.moveToFirst() ? saved.getString(0) : null;
        }
    }

    @Test
    public void listsStartsPausesAndStartsAll() throws Exception {
        // On the server, 101 is 65536 bytes (64.0 KB) and 102 is 40960 bytes (40.0 KB).
        ChapterInfoData a = chapter(101, 0), b = chapter(102, 0);
        open();
        assertEquals("EP 101 64.0 KB, EP 102 40.0 KB", text(at(0, R.id.tv_title)) + " "
                + text(at(0, R.id.tv_size)) + ", EP 102 " + text(at(1, R.id.tv_size)));
        assertEquals("Available: 2.3 MB", text(ui.tvAvailable));
        ProgressBar bar = at(0, R.id.progress_bar);
        click(at(0, R.id.iv_cur_start_state));
        // Progress is seen between 0 and 100 before the chapter completes.
        until(() -> bar.getProgress() > 0);
        assertTrue(bar.getProgress() < 100);
        until(() -> a.download_status == STATUS_DONE);
        assertEquals("100 Downloaded", bar.getProgress() + " " + text(at(0, R.id.tv_status)));
        // The saved file must match, byte for byte, what the server serves for 101.
        assertArrayEquals(DownloadApi.content("101", 65536), Files.readAllBytes(util.fileOf(a).toPath()));

        // The server delay keeps 102 running long enough to catch it midway and pause it.
        api.server.section("download").addProperty("delay_ms", 150);
        click(at(1, R.id.iv_cur_start_state));
        until(() -> b.progress > 0);
        assertEquals("Pause all", text(ui.tvStartPause));
        click(at(1, R.id.iv_cur_pause_state));
        until(() -> util.getCurrentTask() == null);
        Thread.sleep(300); // a progress callback already on its way may still land
        until(() -> true);
        // The status shows the paused percentage. After 300 ms more the progress has not moved, so
        // the pause really stopped the transfer.
        int paused = b.progress;
        assertEquals("Paused " + paused + "%", text(at(1, R.id.tv_status)));
        Thread.sleep(300);
        until(() -> true);
        assertEquals(paused, b.progress);
        assertEquals("Start all", text(ui.tvStartPause));

        // Start all resumes 102 and switches the header to Pause all with its icon; pressing it
        // again pauses everything.
        click(ui.llStartPause);
        until(() -> "Pause all".equals(text(ui.tvStartPause)));
        assertEquals(R.drawable.icon_all_pause, icon(ui.ivStartPause));
        until(() -> b.progress > paused);
        click(ui.llStartPause);
        until(() -> "Start all".equals(text(ui.tvStartPause)));
        assertEquals(R.drawable.icon_all_start, icon(ui.ivStartPause));
        assertEquals(STATUS_PAUSED, b.download_status);
        // Resumed from where the file got to.
        String ranges = api.server.section("download").get("ranges").toString();
        // The recorded range starts above 0 and ends at 40959, the last byte of 102, so the
        // request asked only for the rest of the file.
        assertTrue(ranges, ranges.matches(".*\"102 bytes=[1-9]\\d*-40959\".*"));
    }

    @Test
    public void vipChapterOpensTheTipsAndOffersVipUnpaid() throws Exception {
        chapter(103, 1);
        open();
        // Starting a VIP chapter without a VIP right shows the tips popup instead of downloading.
        click(at(0, R.id.iv_cur_start_state));
        assertEquals("This chapter is for VIP members. Join VIP to download it.", text(inPopup(R.id.tv_vip_tips)));
        // Confirming goes to payment with scene "4". The payment fails, the popup closes and no
        // task starts.
        click(inPopup(R.id.tv_vip_confirm));
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("4", api.server.lastCall().field("scene"));
        assertEquals("Payment not completed (1): No payment method in this stand-in; nothing was charged",
                ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        assertNull(util.getCurrentTask());
    }

    @Test
    public void editSelectsAndDeletesRowsWithTheirFiles() throws Exception {
        ChapterInfoData a = chapter(101, 0), b = chapter(102, 0);
        // Real files are written so that deletion can be checked on disk. Creating 101's folder is
        // enough, because both files are written into it.
        util.fileOf(a).getParentFile().mkdirs();
        for (ChapterInfoData c : util.getDownloadList()) Files.write(util.fileOf(c).toPath(), new byte[10]);
        open();
        click(ui.edit);
        click(item(1));
        // Selected sizes add up the chapters' memory values, 40.0 KB for 102 and 104.0 KB for
        // both, not the 10-byte files.
        assertEquals("40.0 KB", text(ui.downloadSize));
        click(ui.tvSelectAll);
        // Select all changes its own label to Cancel, and pressing it again clears the selection.
        assertEquals("104.0 KB Cancel", text(ui.downloadSize) + " " + text(ui.tvSelectAll));
        click(ui.tvSelectAll);
        assertEquals("0 B Select all", text(ui.downloadSize) + " " + text(ui.tvSelectAll));
        click(item(1));
        click(ui.tvDelete);
        assertEquals("Tips: Delete the selected chapters?", text(inPopup(R.id.tv_hint_title)) + ": "
                + text(inPopup(R.id.tv_hint_message)));
        // Only the selected 102 is removed, with its file; 101 and its file stay.
        click(inPopup(R.id.tv_hint_confirm));
        until(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 EP 101", ui.recyclerView.getAdapter().getItemCount() + " " + text(at(0, R.id.tv_title)));
        assertEquals("false true", util.fileOf(b).exists() + " " + util.fileOf(a).exists());

        click(ui.edit);
        click(ui.tvSelectAll);
        click(ui.tvDelete);
        click(inPopup(R.id.tv_hint_confirm));
        // Deleting the last chapter empties the list, shows the empty row at position 0 and
        // disables edit.
        until(() -> util.getDownloadList().isEmpty());
        until(() -> true);
        assertFalse(util.fileOf(a).exists());
        assertEquals("No videos yet", text(at(0, R.id.tv_empty)));
        assertFalse(ui.edit.isEnabled());
    }

    @Test
    public void startAllRunsChaptersInTurnAFailedOneEndsPausedAndRoomKeepsTheStatus() throws Exception {
        ChapterInfoData gone = chapter(102, 0), c = chapter(103, 0);
        api.server.section("download").getAsJsonObject("files").remove("102");
        open();
        // Start all sets both statuses at once, before any looper run: 3 for the first chapter and
        // 1 for the one queued behind it.
        ui.llStartPause.performClick();
        assertEquals("3 1", gone.download_status + " " + c.download_status);
        // 102 is missing on the server, so its download fails and ends paused, and the turn moves
        // on to 103, which completes.
        until(() -> c.download_status == STATUS_DONE);
        assertEquals(STATUS_PAUSED, gone.download_status);
        // The Room rows, in chapter-id order, must reach the same end states, stored as 4 for 102
        // and 5 for 103.
        until(() -> {
            Cursor saved = DownloadDatabase.getInstance(BaseApp.appContext).query("SELECT group_concat("
                    + "download_status) FROM (SELECT * FROM chapter_info ORDER BY chapter_id)", null);
            return saved.moveToFirst() && "4,5".equals(saved.getString(0));
        });
    }

    @Test
    public void editClicksSelectInsteadOfStartingAndCloseClearsTheSelection() throws Exception {
        chapter(101, 0);
        open();
        click(ui.edit);
        // In edit mode the start icon is hidden and a row click toggles selection, so two clicks
        // leave nothing selected.
        assertEquals(View.GONE, at(0, R.id.iv_cur_start_state).getVisibility());
        click(item(0));
        click(item(0));
        assertEquals("0 B", text(ui.downloadSize));
        click(item(0));
        assertEquals("64.0 KB", text(ui.downloadSize));
        // Closing edit clears the selection, so the size reads 0 B again.
        click(ui.close);
        assertEquals("0 B", text(ui.downloadSize));
    }

    @Test
    public void vipRightsComeFromTheWalletAndStartAllChecksThem() throws Exception {
        api.signIn("tk-1001-alice");
        chapter(101, 0);
        ChapterInfoData vip = chapter(103, 1);
        open();
        // With a VIP chapter in the list and no VIP right, start all shows the popup and starts
        // neither chapter.
        click(ui.llStartPause);
        assertTrue(popup().isShowing());
        assertNull(util.getCurrentTask());

        int calls = api.server.calls().size();
        // An event with another tag makes no server call; only the tag the page matches makes it
        // fetch the wallet again.
        EventBus.getDefault().post(new SubsDowntimeEvent("other page"));
        until(() -> true);
        assertEquals(calls, api.server.calls().size());
        api.server.section("download").getAsJsonObject("wallets").getAsJsonObject("1001")
                .addProperty("vip_end_at", System.currentTimeMillis() / 1000 + 3600);
        EventBus.getDefault().post(new SubsDowntimeEvent("会员下载"));
        // The fetched end time is stored under vip_end_at, after which the VIP row, at position 1,
        // starts downloading.
        until(() -> SpHelper.getLong(BaseApp.appContext, "vip_end_at", 0) > 0);
        click(at(1, R.id.iv_cur_start_state));
        assertEquals(STATUS_DOWNLOADING, vip.download_status);
    }

    @Test
    public void aVipRightGoesWithItsUserAtSignOut() throws Exception {
        api.signIn("tk-1001-alice");
        api.server.section("download").getAsJsonObject("wallets").getAsJsonObject("1001")
                .addProperty("vip_end_at", System.currentTimeMillis() / 1000 + 3600);
        chapter(103, 1);
        open();
        EventBus.getDefault().post(new SubsDowntimeEvent("会员下载"));
        until(() -> SpHelper.getLong(BaseApp.appContext, "vip_end_at", 0) > 0);
        // Clearing user data and signing in as member 1002 must drop the stored right, so the VIP
        // tips come back.
        AppSession.getInstance().clearUserData();
        api.signIn("tk-1002-guest");
        click(at(0, R.id.iv_cur_start_state));
        assertEquals("This chapter is for VIP members. Join VIP to download it.", text(inPopup(R.id.tv_vip_tips)));
        assertTrue(popup().isShowing());
        assertNull(util.getCurrentTask());
    }

    @Test
    public void aChapterDeletedMidDownloadWithTwoOthersLeavesNoRow() throws Exception {
        ChapterInfoData a = chapter(101, 0);
        chapter(102, 0);
        chapter(103, 0);
        api.server.section("download").addProperty("delay_ms", 200);
        open();
        click(ui.llStartPause);
        // The store may still show 101 as 1 while it already has progress, so both 1 and 3 are
        // accepted, and 102 and 103 wait as 1.
        until(() -> a.progress > 0 && rows().matches("101:[13],102:1,103:1"));
        click(ui.edit);
        click(ui.tvSelectAll);
        click(ui.tvDelete);
        click(inPopup(R.id.tv_hint_confirm));
        until(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()) && util.getCurrentTask() == null);
        Thread.sleep(300); // a save the task's end queued would land meanwhile
        // Deleting everything during a download must leave no row, including none written again
        // when the cancelled task ends.
        assertEquals("", rows());
    }

    @Test
    public void aPageClosedWhileADownloadRunsIsNoLongerCalled() throws Exception {
        ChapterInfoData a = chapter(101, 0);
        api.server.section("download").addProperty("delay_ms", 150);
        open();
        click(ui.llStartPause);
        until(() -> a.progress > 0);
        // Destroying the page must clear both listeners the singleton holds, so it no longer calls
        // into the dead page. screen is set to null so teardown does not destroy the page twice.
        screen.destroy();
        screen = null;
        for (String listener : new String[]{"progressListener", "statusListener"}) {
            Field field = DownLoadUtil.class.getDeclaredField(listener);
            field.setAccessible(true);
            assertNull(listener, field.get(util));
        }
    }

    @Test
    public void aNewProcessListsTheStoredChaptersWithTheirStatus() throws Exception {
        chapter(103, 0);
        ChapterInfoData b = chapter(101, 0);
        api.server.section("download").addProperty("delay_ms", 150);
        open();
        click(ui.llStartPause);
        // 103 was added first and runs first, so progress on 101 means the turn has reached it.
        until(() -> b.progress > 0);
        click(ui.llStartPause);
        // Pausing all then stores 101 as paused (4) and 103 as done (5).
        until(() -> "101:4,103:5".equals(rows()));
        screen.destroy();
        util.getDownloadList().clear(); // a new process: DownLoadUtil holds no chapter
        open();
        // The page rebuilds its list from the store; waiting for position 1 makes sure both rows
        // are laid out.
        until(() -> ui.recyclerView.findViewHolderForAdapterPosition(1) != null);
        String shown = text(at(0, R.id.tv_title)) + " " + text(at(0, R.id.tv_status)) + ", "
                + text(at(1, R.id.tv_title)) + " " + text(at(1, R.id.tv_status)) + ", " + text(ui.tvStartPause);
        // 101 is listed before 103, the reverse of the order they were added in, and keeps its
        // paused percentage, while the header offers Start all.
        assertTrue(shown, shown.matches("EP 101 Paused [1-9]\\d?%, EP 103 Downloaded, Start all"));
    }
}
