package com.meldelin.shortplay.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.netlib.bean.data.ChapterListItem;
import com.meldelin.shortplay.wrapper.image.GlideHelper;

/**
 * One page of the video page: a chapter's cover, title and episode number, and its video, which
 * plays while the page is the one shown. A chapter that must be paid for does not play; it shows
 * the unlock and watch-ad buttons instead.
 */
public class VideoFragment extends Fragment {
    private static final String ARG_CHAPTER = "chapter";
    private static final String ARG_POSITION = "position";

    private ChapterListItem chapter;
    private int position;
    private boolean retainDialogShowing;
    private VideoView videoView;
    private ImageView ivCover;
    private View btnUnlock;
    private View btnWatchAd;

    public static VideoFragment newInstance(ChapterListItem chapter, int position) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHAPTER, chapter);
        args.putInt(ARG_POSITION, position);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapter = requireArguments().getParcelable(ARG_CHAPTER);
        position = requireArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        videoView = view.findViewById(R.id.video_view);
        ivCover = view.findViewById(R.id.iv_cover);
        btnUnlock = view.findViewById(R.id.btn_unlock);
        btnWatchAd = view.findViewById(R.id.btn_watch_ad);
        ((TextView) view.findViewById(R.id.tv_title)).setText(chapter.title);
        ((TextView) view.findViewById(R.id.tv_episode)).setText(getString(R.string.video_episode, chapter.chapter_num));
        GlideHelper.load(this, ivCover, chapter.cover);
        // The cover stays until the video is ready to show its first frame.
        videoView.setOnPreparedListener(player -> ivCover.setVisibility(View.GONE));
        if (!chapter.needsPay()) {
            videoView.setVideoURI(Uri.parse(chapter.play_url));
        }
        showUnlockAndAdButtonViewByNetwork();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!chapter.needsPay()) {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Shows the unlock and watch-ad buttons when the chapter, as the API gave it, must be paid for.
     */
    public void showUnlockAndAdButtonViewByNetwork() {
        int visibility = chapter.needsPay() ? View.VISIBLE : View.GONE;
        btnUnlock.setVisibility(visibility);
        btnWatchAd.setVisibility(visibility);
    }

    /** Names this page's chapter, so an answer meant for it (e.g. a reward) can find it. */
    public String getFragmentTag() {
        return "VideoFragment_" + chapter.chapter_id;
    }

    public void setRetainDialogShowing(boolean showing) {
        retainDialogShowing = showing;
    }
}
