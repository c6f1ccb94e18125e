/*
 * Sorts a touch by which third of the width it began in and reports the start and end of a long
 * press to a callback. ACTION_DOWN records the region, the long-click listener reports the press
 * with isUp false, and the next event that is not a move reports the release with isUp true. Both
 * reports carry the region from the last down.
 */
package com.meldelin.shortplay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    private LongPressCallback callback;
    private int regionWidth = 0, region;
    private boolean longPressed = false;

    /**
     * Region width is a third of the screen width, not of the view. For example, 1080 px gives
     * 360, so x=500 falls in the middle region, 2.
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        regionWidth = metrics.widthPixels / 3;
    }

    /**
     * Called directly, this leaves regionWidth at 0, so updateRegion never changes region from its
     * last value.
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnLongClickListener(this::onLongPress);
    }

    // 按横向三等分确定区域：左侧0，中间2，右侧1
    private void updateRegion(MotionEvent event) {
        int x = (int) event.getX();
        if (x >= 0 && x < regionWidth) {
            region = 0;
        }
        // An x at or beyond three widths, or below zero, matches no band and keeps the previous
        // region.
        if (x >= regionWidth && x < regionWidth * 2) {
            region = 2;
        }
        if (x >= regionWidth * 2 && x < regionWidth * 3) {
            region = 1;
        }
    }

    private boolean onLongPress(View v) {
        if (null != callback) {
            callback.onPressStateChanged(false, region);
        }
        longPressed = true;
        // Returning false leaves the long click unconsumed; the release is caught in onTouchEvent
        // through longPressed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateRegion(event);
            return super.onTouchEvent(event);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves are consumed without reaching super, so super's move handling never sees them
            // during a press.
            return true;
        }

        // After a long press, the up or cancel that follows is consumed here and reported with
        // isUp true instead of going to super.
        if (longPressed) {
            longPressed = false;
            if (null != callback) {
                callback.onPressStateChanged(true, region);
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnLongCallback(LongPressCallback callback) {
        this.callback = callback;
    }

    public interface LongPressCallback {
        void onPressStateChanged(boolean isUp, int region);
    }
}
