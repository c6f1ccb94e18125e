/*
 * Base activity that draws edge to edge with transparent system bars, attaches a ViewBinding
 * through ViewBindingHolder, and optionally pads the content root by the system-bar insets.
 * onCreate runs these steps in a fixed order: edge-to-edge setup, binding, the insets listener,
 * and then the subclass's setupContent. Because binding happens before setupContent, subclasses
 * can call getBinding there. Subclasses that handle the bars themselves override shouldApplyInsets
 * to return false.
 */
package com.meldelin.base.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import fb.ViewBindingHolder

/**
 * 基类activity
 */
abstract class BaseKtActivity<VB : ViewBinding> : AppCompatActivity() {
    private val bindingHolder = ViewBindingHolder()

    open fun getBinding(): VB {
        return bindingHolder.get<VB>()
    }

    // The same binding for subclasses that read it as a property.
    val binding: VB
        @JvmName("binding") get() = getBinding()

    // 初始化布局和View属性
    abstract fun setupContent(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        this.bindToActivity()

        // 根据子类配置决定是否应用insets
        if (shouldApplyInsets()) {
            setupWindowInsets()
        }

        setupContent(savedInstanceState)
    }

    /**
     * 将ViewBinding绑定到Activity
     */
    open fun Activity.bindToActivity(): View {
        return bindingHolder.bind(this)
    }

    /**
     * 设置WindowInsets处理
     */
    private fun setupWindowInsets() {
        // The padding goes on the android.R.id.content frame that holds the bound layout, so the
        // layout keeps its own padding.
        val rootView = findViewById<View>(android.R.id.content)

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            applySystemBarPadding(v, insets)
            insets
        }
    }

    /**
     * 应用系统栏padding
     */
    private fun applySystemBarPadding(rootView: View, insets: WindowInsetsCompat) {
        // Left, right and bottom follow the bars while the top stays 0, so content runs under the
        // status bar; for example, insets of (0, 80, 0, 48) give a padding of (0, 0, 0, 48).
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 处理左、右和底部padding，顶部不设置
        rootView.setPadding(
            systemBars.left,
            0,  // 顶部不设置padding
            systemBars.right,
            systemBars.bottom
        )
    }

    /**
     * 判断是否需要应用WindowInsets
     * 子类可以重写此方法来禁用insets处理
     */
    open fun shouldApplyInsets(): Boolean = true

}
