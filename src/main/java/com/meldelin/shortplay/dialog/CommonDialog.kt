/*
 * Shows a centred confirm/cancel dialog with a title and body text. Cancel, close and outside taps
 * only dismiss it, while confirm runs the stored callback and then dismisses. Both texts are
 * written each time the dialog is shown.
 */
package com.meldelin.shortplay.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R
import click.ClickHelper

class CommonDialog(
    context: Context,
    private val title: String,
    private val content: String
) :
    BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_confirm_cancel_title
    /**
     * Defaults to a no-op, so confirming without setOnConfirm only dismisses. It is read at click
     * time, so it may be set any time before the tap.
     */
    private var onConfirm: () -> Unit = {}
    fun setOnConfirm(confirm: () -> Unit) {
        onConfirm = confirm
    }

    override fun initView() {
        setBackgroundColorRes(R.color.black_per70)
        initWindowStyle()
        setGravity(Gravity.CENTER)
        setOutsideDismiss(true)

        ClickHelper.setOnClick(findViewById<View>(R.id.btn_dialog_cancel)) {
            dismiss()
        }
        ClickHelper.setOnClick(findViewById<View>(R.id.btn_dialog_confirm)) {
            onConfirm()
            dismiss()
        }
        ClickHelper.setOnClick(findViewById<View>(R.id.iv_close)) {
            dismiss()
        }

        doOnShow {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_content).text = content
        }
    }
}
