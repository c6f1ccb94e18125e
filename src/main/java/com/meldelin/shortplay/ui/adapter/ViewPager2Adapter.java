/*
 * Feeds a ViewPager2 with one VideoFragment per chapter, built from the chapter item and its
 * index. The list set through setChapters decides the page count.
 */
package com.meldelin.shortplay.ui.adapter;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.meldelin.shortplay.netlib.bean.data.ChapterListItem;
import com.meldelin.shortplay.ui.fragment.VideoFragment;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {

    private List<ChapterListItem> chapters;
    // 缓存 Fragment 的 SparseArray
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Must be set before the pager queries the count. The list is kept by reference, so later
     * changes appear only after the adapter is notified.
     */
    public void setChapters(List<ChapterListItem> chapters) {
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Pages are built on demand from the chapter at that position. The new fragment is also
        // stored in fragmentCache under its position, replacing any earlier entry there.
        Fragment fragment = VideoFragment.newInstance(chapters.get(position), position);
        Log.e("setInitData", "createFragment: " + position + " , fragment: " + fragment);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
