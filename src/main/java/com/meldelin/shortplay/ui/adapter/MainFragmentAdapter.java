/*
 * Pager adapter whose page count and pages come straight from the fragments list, with each entry
 * cast to Fragment at its position.
 */
package com.meldelin.shortplay.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private List fragments;
    protected MainFragmentAdapter() {
        super(null);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
