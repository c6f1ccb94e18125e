package com.meldelin.base.base

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * The app's popup dialogs, over BasePopup. The content comes from the first view hook that gives a
 * view (onCreateView, createBindingView, createContentView), else from the layout hooks
 * (getLayoutId, getLayoutRes). It is built when the dialog is first shown, after the subclass's own
 * fields are set: then the config hooks are applied and the setup hooks run (setupViews, initView,
 * initViews, setupDialog), then the blocks given to onViewCreated. Blocks given to doOnShow run each
 * time it shows.
 */
abstract class BaseDialog(context: Context) : BasePopupWindow(context) {
    private var built = false
    private val showActions = mutableListOf<() -> Unit>()
    private val viewCreatedActions = mutableListOf<() -> Unit>()

    init {
        setOnPopupWindowShowListener { showActions.forEach { it() } }
    }

    open fun onCreateView(): View? = null
    open fun createBindingView(): View? = null
    open fun createContentView(): View? = null
    open fun getLayoutId(): Int = 0
    open fun getLayoutRes(): Int = 0
    open fun getThemeRes(): Int = 0
    open fun getAnimationStyle(): Int = 0

    /** Whether back closes the dialog; null leaves BasePopup's setting. */
    open fun isCancelable(): Boolean? = null

    /** Whether a tap outside closes the dialog; null leaves BasePopup's setting. */
    open fun isTouchOutsideEnabled(): Boolean? = null

    open fun setupViews() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupDialog() {}

    private fun build() {
        if (built) return
        built = true
        val view = onCreateView() ?: createBindingView() ?: createContentView()
        if (view != null) {
            setContentView(view)
        } else {
            setContentView(if (getLayoutId() != 0) getLayoutId() else getLayoutRes())
        }
        if (getAnimationStyle() != 0) setPopupAnimationStyle(getAnimationStyle())
        applyConfig()
        setupViews()
        initView()
        initViews()
        setupDialog()
        viewCreatedActions.forEach { it() }
    }

    fun show() = showPopupWindow()

    override fun showPopupWindow() {
        build()
        super.showPopupWindow()
    }

    fun applyConfig() {
        isCancelable()?.let { setBackPressEnable(it) }
        isTouchOutsideEnabled()?.let { setOutSideDismiss(it) }
    }

    fun doOnShow(action: () -> Unit) {
        showActions.add(action)
    }

    fun setOnShowListener(action: () -> Unit) = doOnShow(action)

    fun onViewCreated(action: () -> Unit) {
        viewCreatedActions.add(action)
    }

    fun getDialogContext(): Context = context

    fun getActivity(): Activity = context

    open fun dismissDialog() = dismiss()

    fun setGravity(gravity: Int) {
        popupGravity = gravity
    }

    fun setOutsideDismiss(dismiss: Boolean) {
        setOutSideDismiss(dismiss)
    }

    fun setCancelable(cancelable: Boolean) {
        setBackPressEnable(cancelable)
        setOutSideDismiss(cancelable)
    }

    fun setDismissListener(listener: OnDismissListener) {
        onDismissListener = listener
    }

    fun setBackgroundColorRes(colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    /** Sizes the window to its content and fades it in and out. */
    fun initWindowStyle() {
        setWidth(WRAP_CONTENT)
        setHeight(WRAP_CONTENT)
        setPopupFadeEnable(true)
    }

    fun setupWindow() = initWindowStyle()

    /** Slides the dialog in from, and out to, the given side. */
    fun setAnimationGravity(gravity: Int) {
        val show = if (gravity == Gravity.TOP) TranslationConfig.FROM_TOP else TranslationConfig.FROM_BOTTOM
        val dismiss = if (gravity == Gravity.TOP) TranslationConfig.TO_TOP else TranslationConfig.TO_BOTTOM
        showAnimation = AnimationHelper.asAnimation().withTranslation(show).toShow()
        dismissAnimation = AnimationHelper.asAnimation().withTranslation(dismiss).toDismiss()
    }
}
