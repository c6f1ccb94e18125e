/*
 * A load-more footer for SmartRefreshLayout that shows one centred line of text; the layout calls
 * setNoMoreData as paging ends or starts over, and the footer switches the line between its
 * loading and no-more strings.
 */
package com.meldelin.shortplay.wrapper.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldelin.shortplay.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer: says it is loading, or that there is no more data once paging has ended.
 */
public class TextRefreshFooter extends SimpleComponent implements RefreshFooter {
    private final TextView textView;

    public TextRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textView = new TextView(context);
        // The colour is ARGB: alpha 0xB3 (179 of 255, about 70% opacity) over white.
        textView.setTextColor(0xB3FFFFFF);
        textView.setText(R.string.mylist_loading);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        textView.setText(noMoreData ? R.string.mylist_no_more : R.string.mylist_loading);
        // Returning true tells the layout that the footer has taken on the no-more state.
        return true;
    }
}
