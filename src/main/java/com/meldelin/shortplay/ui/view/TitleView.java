/*
 * Title bar that inflates its layout through view binding and lets callers change the back icon,
 * the centre title and the left title. By default a tap on the back icon finishes the hosting
 * activity; setBackClickListener replaces that behaviour.
 */
package com.meldelin.shortplay.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.meldelin.shortplay.databinding.VTitleBinding;

/**
 * 页面标题栏
 */
public class TitleView extends RelativeLayout {
    private View.OnClickListener backClickListener;
    private VTitleBinding binding;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        binding = VTitleBinding.inflate(LayoutInflater.from(context), this, true);
        // The cast assumes the view's context is an Activity. With any other context, the click
        // throws ClassCastException.
        binding.ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v); //此方法为神策方法
            }
        });
    }

    public void hideBackView() {
        View v = getBackView();
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    public View getBackView() {
        return binding.ivBack;
    }

    public TextView getTitleView() {
        return binding.tvTitle;
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        // Replaces the default finish-on-click listener. Passing null leaves the icon with no
        // click handler.
        binding.ivBack.setOnClickListener(backClickListener);
    }

    public void setBackColor(int color) {
        // color is a color resource id, resolved through getResources(), not an ARGB value. The
        // same holds for setTextColor.
        binding.ivBack.setColorFilter(getResources().getColor(color));
    }

    public void setLeftTitle(String str) {
        binding.tvLeftTitle.setText(str);
        // Setting a left title always makes that text view visible.
        binding.tvLeftTitle.setVisibility(View.VISIBLE);
    }

    public void setTextColor(int color) {
        binding.tvTitle.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String text) {
        binding.tvTitle.setText(text);
    }

}
