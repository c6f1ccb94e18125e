package com.meldelin.shortplay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.global.instance.AppDataHolder;
import com.meldelin.shortplay.model.event.FirstLoginEvent;
import com.meldelin.shortplay.model.event.IEvent;
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean;
import com.meldelin.shortplay.netlib.bean.resp.VideoListRespBean;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber;
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat;
import com.meldelin.shortplay.ui.adapter.ViewPager2Adapter;
import com.meldelin.shortplay.ui.fragment.VideoFragment;

import utils.ActivityNavigator;
import utils.ToastUtil;

/**
 * The video page: asks the API for a playlet's chapters and pages them, one VideoFragment each,
 * in a vertical ViewPager2, opened at the asked chapter. A refused or failed request shows its
 * message and no page. It also fetches the user's ad-unlock terms, which the page's ad offer shows.
 */
public class VideoActivity extends BaseActivity {
    public static final String EXTRA_PLAYLET_ID = "playlet_id";
    public static final String EXTRA_CHAPTER_ID = "chapter_id";
    private ViewPager2 viewPager;
    private ViewPager2Adapter adapter;

    public static void start(Context context, String playletId) {
        start(context, playletId, null);
    }

    public static void start(Context context, String playletId, String chapterId) {
        ActivityNavigator.start(context, new Intent(context, VideoActivity.class).putExtra(EXTRA_PLAYLET_ID, playletId)
                .putExtra(EXTRA_CHAPTER_ID, chapterId));
    }

    public static void startVideo(Context context, String playletId) {
        start(context, playletId);
    }

    public static void startThisActivity(Context context, String playletId) {
        start(context, playletId);
    }

    @Override
    protected View createContentView() {
        viewPager = (ViewPager2) getLayoutInflater().inflate(R.layout.activity_video, null);
        return viewPager;
    }

    @Override
    protected void initData() {
        AppDataHolder.getInstance().fetchRewardConfig();
        loadChapters();
    }

    /** A user who signs in here gets their own unlock terms and chapters. */
    @Override
    public void onEvent(IEvent event) {
        if (event instanceof FirstLoginEvent) {
            initData();
        }
    }

    /**
     * Asks the API for the chapters. The first answer builds the pages and shows the asked chapter
     * (EXTRA_CHAPTER_ID, else the first); a later one (after an unlock) hands each built page its
     * chapter's new state.
     */
    public void loadChapters() {
        PlayReqBean req = new PlayReqBean(getIntent().getStringExtra(EXTRA_PLAYLET_ID));
        getService().chapterList(req).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new CommonSubscriber<>(this, new OnSubscriberNextListener<VideoListRespBean>() {
                    @Override
                    public void onNext(VideoListRespBean bean) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (bean.isNotSuccessful() || bean.data == null || bean.data.list == null) {
                            ToastUtil.show(context, bean.msg);
                            return;
                        }
                        if (adapter != null) {
                            adapter.setChapters(bean.data.list);
                            for (Fragment page : getSupportFragmentManager().getFragments()) {
                                if (page instanceof VideoFragment) {
                                    ((VideoFragment) page).showChapter(bean.data.list);
                                }
                            }
                            return;
                        }
                        adapter = new ViewPager2Adapter(VideoActivity.this);
                        adapter.setChapters(bean.data.list);
                        viewPager.setAdapter(adapter);
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            if (bean.data.list.get(i).chapter_id.equals(getIntent().getStringExtra(EXTRA_CHAPTER_ID))) {
                                viewPager.setCurrentItem(i, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.show(context, error);
                    }
                }));
    }
}
