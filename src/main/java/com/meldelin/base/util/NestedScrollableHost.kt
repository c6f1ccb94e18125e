/*
 * Watches touch gestures that pass through this frame to its children, without ever taking them
 * over. A down event stores the start point, and later move events measure travel from it. Once
 * the finger has moved up far enough, the registered callback fires.
 */
package com.meldelin.base.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class NestedScrollableHost constructor(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    private var touchSlop = 0
    /**
     * Starts as a callback that returns false until setCanDownScrollCallback replaces it; it can
     * fire on every qualifying move event.
     */
    private var canDownScrollCallback: () -> Boolean = { false }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var downY = 0f
    private var downX = 0f
    //NestedScrollableHost是不是允许自己触摸，true允许，false不允许，默认不允许
    private fun checkIntercept(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val moveX: Float = e.x - downX
            val moveY: Float = e.y - downY
            val absX: Float = abs(moveX)
            // Vertical travel is halved, so with a touchSlop of 20 px the finger must move more
            // than 40 px.
            val absY: Float = abs(moveY) * 0.5f
            Log.i("NestedScrollableHost", "${moveX}  ${moveY}  ${absX}     ${absY}  ${absX > touchSlop}   ${absY > touchSlop}")
            if (moveY < 0) { //向下滑动
                if (absY > touchSlop) { //允许
                    canDownScrollCallback()
                }
            }
        }
        // Always returns false, so children still receive the whole gesture.
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return checkIntercept(e)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.i("NestedScrollableHost", "执行了")
        return super.onTouchEvent(event)
    }

    fun setCanDownScrollCallback(callback: () -> Boolean) {
        this.canDownScrollCallback = callback
    }


}
