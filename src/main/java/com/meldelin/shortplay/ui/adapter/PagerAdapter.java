/*
 * State-saving pager adapter backed by a list supplied through setFragments. Both the page count
 * and each page come from that list, with entries cast to Fragment.
 */
package com.meldelin.shortplay.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

    private List fragments = null;
    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Must be called before the pager asks for the count, since getCount reads the list size
     * directly. The list is held by reference, not copied.
     */
    public void setFragments(List fragments) {
        this.fragments = fragments;
    }



    /**
     * This override and instantiateItem only delegate to FragmentStatePagerAdapter without
     * changing the result.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }


}
