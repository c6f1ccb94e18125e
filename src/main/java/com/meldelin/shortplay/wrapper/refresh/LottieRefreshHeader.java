/*
 * Pull-down refresh header for SmartRefreshLayout that drives a Lottie animation from the layout's
 * state callbacks. The constructor inflates the header layout into this view and keeps its Lottie
 * view. onStateChanged plays the animation when a pull starts and cancels it when the pull is
 * cancelled or the refresh finishes. The other callbacks do nothing or only log through
 * logIfEnabled. resetAnimation hides the Lottie view, and nothing in this class makes it visible
 * again.
 */
package com.meldelin.shortplay.wrapper.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.meldelin.shortplay.R;

import com.meldelin.shortplay.log.Fog;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 显示lottie动画的下拉刷新Header
 */
public class LottieRefreshHeader extends LinearLayout implements RefreshHeader {
    private static final String TAG = LottieRefreshHeader.class.getSimpleName() + "/dev";
    /**
     * Read only by logIfEnabled; it starts false and nothing here changes it, so the log calls
     * below print nothing as written.
     */
    private boolean loggingEnabled = false;  // 控制是否输出日志的变量
    private LottieAnimationView lottieView;

    public LottieRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        // The two-argument form is the one XML inflation calls; it passes 0, so no default style
        // attribute is applied.
        this(context, attrs, 0);
    }

    public LottieRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 加载自定义的下拉刷新布局
        View rootView = inflate(context, R.layout.lottie_refresh_header, this);
        lottieView = rootView.findViewById(R.id.iv_refresh_header); // 初始化 LottieAnimationView
    }

    private void logIfEnabled(String tag, String msg) {
        if (loggingEnabled) {
            Fog.log(tag, msg);
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header in place in front of the content rather than moving it with
        // the pull.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        // 横向拖动回调
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 完成回调
        logIfEnabled(TAG, "onFinish success: " + success);
        // Zero means the layout waits no extra milliseconds before closing the header.
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // 初始化回调
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // 移动中回调
        logIfEnabled(TAG, "onMoving isDragging: " + isDragging + " percent: " + percent + " offset: " + offset + " height: " + height
                + " maxDragHeight: " + maxDragHeight);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // 释放回调
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // 动画开始回调
    }

    @Override
    public void onStateChanged(
            @NonNull RefreshLayout refresh,
            @NonNull RefreshState oldState,
            @NonNull RefreshState newState) {
        logIfEnabled(TAG, "onStateChanged oldState: " + oldState + " newState: " + newState);
        // States not listed, such as releasing or refreshing, leave the animation untouched, so
        // playback started by the pull keeps running until a cancel or a finish.
        switch (newState) {
            case PullDownToRefresh -> {
                lottieView.playAnimation();
            }
            case PullDownCanceled -> {
                lottieView.cancelAnimation();
            }
            case RefreshFinish -> {
                lottieView.cancelAnimation();
            }
        }
    }

    public void resetAnimation() {
        // Removes any view-level Animation and hides the view; GONE also takes it out of layout
        // measurement.
        lottieView.clearAnimation();
        lottieView.setVisibility(GONE);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
