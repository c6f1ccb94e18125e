/*
 * Stand-in for BaseRecyclerViewAdapterHelper's listener of clicks on an item's child views (those
 * named through addChildClickViewIds).
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
