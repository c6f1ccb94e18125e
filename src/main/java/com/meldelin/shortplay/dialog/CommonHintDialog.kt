/*
 * Shows a centred prompt with a title, a message and two buttons, using the four strings given at
 * construction. initView sets the mask colour, window style and gravity, fills the four texts and
 * wires both buttons through ClickHelper. Cancel only dismisses, while confirm runs the stored
 * callback first.
 */
package com.meldelin.shortplay.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import click.ClickHelper
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R

/** Asks the user a question: a title, a message, and cancel and confirm buttons with the given words. */
class CommonHintDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val cancelText: String,
    private val confirmText: String
) : BaseDialog(context) {
    /**
     * Defaults to a no-op, so confirm still works if no listener was set; a later call to
     * setOnConfirmListener replaces the earlier one.
     */
    private var onConfirm: () -> Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_common_hint

    /** Runs on confirm, before the dialog closes. */
    fun setOnConfirmListener(confirm: () -> Unit) {
        onConfirm = confirm
    }

    override fun initView() {
        setBackgroundColorRes(R.color.download_dialog_mask)
        initWindowStyle()
        setGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.tv_hint_title).text = title
        findViewById<TextView>(R.id.tv_hint_message).text = message
        findViewById<TextView>(R.id.tv_hint_cancel).text = cancelText
        findViewById<TextView>(R.id.tv_hint_confirm).text = confirmText
        ClickHelper.setOnClick(findViewById<View>(R.id.tv_hint_cancel)) { dismiss() }
        ClickHelper.setOnClick(findViewById<View>(R.id.tv_hint_confirm)) {
            // The callback runs before dismiss, so it still sees the dialog open.
            onConfirm()
            dismiss()
        }
    }
}
