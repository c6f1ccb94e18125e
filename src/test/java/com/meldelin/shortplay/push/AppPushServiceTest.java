/*
 * Tests AppPushService, which is started with a VideoInfo extra and posts a foreground
 * notification. That notification has a small and a big RemoteViews layout showing the title and
 * episode. The service then loads the cover, which is served or falls back to a placeholder, and
 * reposts the notification under the same id. Tapping it starts MainActivity with push_flag, which
 * forwards to VideoActivity on the chapter from the extra. Deleting it reaches a receiver that
 * logs, and removing the task cancels the notification and stops the service.
 */
package com.meldelin.shortplay.push;

import static com.meldelin.shortplay.ApiServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alivc.player.playerkits.shortvideolist.data.VideoInfo;
import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
import com.meldelin.shortplay.ui.activity.MainActivity;
import com.meldelin.shortplay.ui.activity.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppPushServiceTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    /**
     * The application's notification manager shadow. It holds the posted notifications by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf(BaseApp.app.getSystemService(NotificationManager.class));

    private ServiceController<AppPushService> start(String cover) {
        // Defaults to playlet p100 at chapter c102, shown as episode 2.
        return start(cover, "p100", "c102");
    }

    private ServiceController<AppPushService> start(String cover, String playletId, String chapterId) {
        VideoInfo info = new VideoInfo();
        info.playletId = playletId;
        info.chapterId = chapterId;
        info.title = "The Stranger";
        info.chapterNum = 2;
        info.processCover = cover;
        Intent intent = new Intent(BaseApp.app, AppPushService.class).putExtra("videoInfo", info);
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, after create.
        return Robolectric.buildService(AppPushService.class, intent).create().startCommand(0, 1);
    }

    private static View shown(RemoteViews views) {
        // Inflates the RemoteViews into real views, so their text and images can be read.
        return views.apply(BaseApp.app, null);
    }

    /** Waits until both views of the posted notification show a bitmap of this width. */
    private Notification awaitCovers(int width) throws InterruptedException {
        // The notification is replaced when the cover arrives. Each poll therefore reads it again,
        // until both layouts show a bitmap of the given width.
        await(() -> coverWidth(shown(notifications.getNotification(2025521).contentView), R.id.ivSmallCover) == width
                && coverWidth(shown(notifications.getNotification(2025521).bigContentView), R.id.ivBigCover) == width);
        return notifications.getNotification(2025521);
    }

    private static int coverWidth(View view, int id) {
        Object cover = ((ImageView) view.findViewById(id)).getDrawable();
        // -1 means the ImageView has no bitmap drawable yet.
        return cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap().getWidth() : -1;
    }

    @Test
    public void startPostsForegroundNotificationThenCoverFromServer() throws Exception {
        AppPushService service = start(api.server.url() + "media/cover.png").get();
        Notification posted = shadowOf(service).getLastForegroundNotification();
        assertEquals(2025521, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("push_channel_id", posted.getChannelId());
        assertEquals("push_channel_id", notifications.getNotificationChannels().get(0).getId());
        View small = shown(posted.contentView);
        assertEquals("The Stranger | Continue watching episode 2",
                ((TextView) small.findViewById(R.id.tvSmallTitle)).getText() + " | " + ((TextView) small.findViewById(R.id.tvSmallDesc)).getText());
        View big = shown(posted.bigContentView);
        assertEquals("The Stranger | Continue watching episode 2",
                ((TextView) big.findViewById(R.id.tvBigTitle)).getText() + " | " + ((TextView) big.findViewById(R.id.tvBigDesc)).getText());

        Notification reposted = awaitCovers(4); // the served 4x6 cover, not the 12x16 placeholder
        // The cover load posts a new Notification object, not a changed copy of the first one.
        assertNotSame(posted, reposted);
        // Reposting under the same id leaves a single notification.
        assertEquals(1, notifications.size());
    }

    @Test
    public void coverThatFailsShowsThePlaceholder() throws Exception {
        AppPushService service = start(api.server.url() + "media/missing.png").get();
        // The failed load still reposts, with the placeholder's width of 12.
        assertNotSame(shadowOf(service).getLastForegroundNotification(), awaitCovers(12));
    }

    /** Taps the posted notification: the playlet and the episode shown on the video page it opens. */
    private String tapOpens() throws Exception {
        // Sending the content intent records the started activity on the application shadow.
        notifications.getNotification(2025521).contentIntent.send();
        Intent tap = shadowOf(BaseApp.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("push_flag", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // MainActivity, built from the tap intent, immediately starts the video page.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown page is the fragment tagged "f" plus the pager's current item.
        View shown = page.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem()).requireView();
        return video.getStringExtra("playlet_id") + " " + ((TextView) shown.findViewById(R.id.tv_episode)).getText();
    }

    @Test
    public void tapOpensItsOwnPlayletAtItsChapterDeleteReachesReceiverTaskRemovalStops() throws Exception {
        // A start with a null intent posts nothing.
        Robolectric.buildService(AppPushService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(0, notifications.size());
        // No cover is given, so only the titles and intents matter. Chapter c103 should open as EP
        // 3.
        start(null, "p100", "c103");
        assertEquals("p100 EP 3", tapOpens());
        // A second start replaces the notification under the same id, with another playlet and
        // chapter.
        ServiceController<AppPushService> controller = start(null, "2001", "c20011");
        Notification posted = notifications.getNotification(2025521);
        assertEquals("2001 EP 1", tapOpens());

        posted.deleteIntent.send();
        // Idling delivers the delete broadcast to the receiver, which logs the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("push notification dismissed", ShadowLog.getLogsForTag("NotificationDeleteReceiver").get(0).msg);

        // Removing the task cancels the notification and stops the service.
        controller.get().onTaskRemoved(null);
        assertNull(notifications.getNotification(2025521));
        assertEquals(AppPushService.class.getName(), shadowOf(BaseApp.app).getNextStoppedService().getComponent().getClassName());
    }
}
