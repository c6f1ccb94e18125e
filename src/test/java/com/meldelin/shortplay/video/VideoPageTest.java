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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.ApiServerRule;
import com.meldelin.shortplay.R;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import yb.ApiUrlStore;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private VideoActivity open(String playletId) {
        VideoActivity.start(BaseApp.app, playletId);
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(BaseApp.app).getNextStartedActivity()).setup().get();
    }

    private static View page(VideoActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void playletPagesItsThreeChaptersAndAPaidOneOffersUnlock() throws Exception {
        VideoActivity screen = open("p100");
        ViewPager2 pager = screen.findViewById(R.id.view_pager);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("p100", api.server.calls().stream().filter(c -> c.path.equals("video/chapterList")).findFirst().get().field("playlet_id"));

        View first = page(screen, 0);
        assertEquals("The Letter", text(first, R.id.tv_title));
        assertEquals("EP 1", text(first, R.id.tv_episode));
        ShadowVideoView video = shadowOf((VideoView) first.findViewById(R.id.video_view));
        assertEquals(api.server.url() + "media/ep1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(video.getVideoURIString()).build()).execute()) {
            assertEquals("video/mp4 ftyp", media.header("Content-Type") + " " + new String(media.body().bytes(), 4, 4));
        }
        ImageView cover = first.findViewById(R.id.iv_cover);
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        String request = cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
        assertTrue(request, request.contains("[model=" + api.server.url() + "media/cover.png,"));
        assertEquals(View.GONE, first.findViewById(R.id.btn_unlock).getVisibility());

        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getHeight() * 0.6f);
        pager.endFakeDrag();
        View second = page(screen, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("The Stranger EP 2", text(second, R.id.tv_title) + " " + text(second, R.id.tv_episode));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        pager.setCurrentItem(2, false);
        View paid = page(screen, 2);
        assertEquals("The Will EP 3", text(paid, R.id.tv_title) + " " + text(paid, R.id.tv_episode));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_unlock).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_watch_ad).getVisibility());
        assertEquals("Unlock this episode | Watch an ad to unlock", text(paid, R.id.btn_unlock) + " | " + text(paid, R.id.btn_watch_ad));
        assertNull(shadowOf((VideoView) paid.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void unknownPlayletShowsTheApiMessageAndNoPage() throws Exception {
        VideoActivity screen = open("p999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This playlet is not available", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager2) screen.findViewById(R.id.view_pager)).getAdapter());
    }

    @Test
    public void failedRequestShowsItsErrorAndChaptersSurviveAParcel() throws Exception {
        ApiUrlStore.save(api.server.url() + "nowhere/");
        RetrofitUtil.INSTANCE.reset();
        VideoActivity screen = open("p100");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager2) screen.findViewById(R.id.view_pager)).getAdapter());

        VideoListData data = GsonUtil.fromJson(api.server.section("video").getAsJsonObject("playlets").get("p100").toString(), VideoListData.class);
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoListData back = VideoListData.CREATOR.createFromParcel(parcel);
        assertEquals("c101 c103 1 media/ep3.mp4", back.current_chapter_id + " " + back.list.get(2).chapter_id + " "
                + back.list.get(2).is_need_pay + " " + back.list.get(2).play_url);
    }

    @Test
    public void jumpControllerFetchesWithProgressAndLogs() throws Exception {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new JumpVideoController(screen, new PlayReqBean("p100")).goVideoActivity();
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !ShadowLog.getLogsForTag("JumpVideoController/zyl").isEmpty());
        assertEquals("onNext testUrl", ShadowLog.getLogsForTag("JumpVideoController/zyl").get(0).msg);
        assertFalse(progress.isShowing());
        assertEquals("video/chapterList", api.server.lastCall().path);
    }
}
