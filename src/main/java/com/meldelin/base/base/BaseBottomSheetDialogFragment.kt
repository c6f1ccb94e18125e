/*
 * Provides a base for bottom-sheet dialogs that open fully expanded at three quarters of a
 * measured height, with a transparent theme and background, and cannot be dragged. onViewCreated
 * first installs a window-insets listener that pads the root view's bottom by the navigation-bar
 * height. It then calls initContent, setupState, setupObservers and setupListeners in that order,
 * so later hooks can rely on the views built by initContent. onStart finds the Material sheet
 * container inside the dialog window and sizes and configures its behavior each time the dialog
 * starts. showSafely wraps show with state checks.
 */
package com.meldelin.base.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meldelin.base.R.style
import gb.FragmentGuard

/**
 * 基类抽屉式弹窗，
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    // 使用透明主题
    override fun getTheme(): Int {
        return style.bottom_sheet_transparent_dialog
    }

    /**
     * 安全显示弹窗，带防护检查
     */
    protected fun showSafely(manager: FragmentManager) {
        // Exceptions from show are printed and swallowed, so a failed show leaves the dialog
        // hidden instead of crashing the caller.
        try {
            // 检查FragmentManager状态和防护
            if (!manager.isDestroyed && !FragmentGuard.check(this)) {
                // The simple class name is the fragment tag, so every instance of one subclass
                // shares the same tag.
                show(manager, this::class.java.simpleName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 初始化布局和View属性
    abstract fun initContent(view: View, savedInstanceState: Bundle?)

    // 初始化状态，比如设置默认状态或恢复状态
    open fun setupState() {}

    // 订阅ViewModel的数据变化
    open fun setupObservers() {}

    // 设置UI组件的事件监听
    open fun setupListeners() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. 加载内容
        installInsetsListener(view)// 避免底部导航栏覆盖页面内容
        initContent(view, savedInstanceState)

        // 2. 初始化状态 初始化状态，比如设置默认状态或恢复状态
        setupState()

        // 3. 订阅ViewModel的数据变化 数据观察
        setupObservers()

        // 4. 设置UI监听
        setupListeners()
    }

    private fun installInsetsListener(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyNavigationBarPadding(v, insets)
        }
    }

    /**
     * Only the bottom padding changes, and the insets are returned unchanged rather than consumed;
     * for example, a 48-pixel navigation bar gives 48 pixels of bottom padding.
     */
    private fun applyNavigationBarPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.updatePadding(bottom = navBarInsets.bottom)
        return insets
    }

    /**
     * 获取底部弹出窗口的根视图
     * @return 返回底部弹出窗口的根视图，如果找不到则返回 null
     */
    protected fun getBottomSheetView(): FrameLayout? {
        // 获取dialog对应的window
        dialog?.window?.decorView?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            return bottomSheet
        }
        return null
    }

    override fun onStart() {
        super.onStart()
        // 获取底部弹出窗口的根视图
        getBottomSheetView()?.let { bottomSheet ->
            // 设置弹窗高度为屏幕高度的75%
            val screenHeight = ScreenUtils.getScreenHeight()
            // The layoutParams access is null-safe; if getScreenHeight() returns 2000, the sheet becomes
            // 1500 pixels tall.
            bottomSheet.layoutParams?.height = (screenHeight * 0.75f).toInt()
            bottomSheet.setBackgroundColor(Color.TRANSPARENT) // 背景透明

            // 配置BottomSheetBehavior
            BottomSheetBehavior.from(bottomSheet).apply {
                // Hideable, skip-collapsed and a zero peek height together keep the sheet either
                // expanded or hidden, never resting at a partial height, and with dragging off the
                // user cannot swipe it down.
                isHideable = true
                skipCollapsed = true // 跳过折叠状态
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0  // 关键：禁用peek状态
                isDraggable = false // 禁止拖动
            }
        }
    }

}
