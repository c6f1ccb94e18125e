/*
 * A centred VIP notice: its confirm click is handed to a VipDialogListener and its cancel click
 * closes the dialog.
 */
package com.meldelin.shortplay.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import click.ClickHelper
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R
import listener.VipDialogListener

/** Tells that a chapter is for VIP members only; its confirm button goes to the listener. */
class DownLoadVipTipsDialog(context: Context) : BaseDialog(context) {
    /**
     * Null until setOnVipListener is called; until then confirm does nothing.
     */
    private var listener: VipDialogListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_download_vip_tips

    fun setOnVipListener(listener: VipDialogListener) {
        this.listener = listener
    }

    override fun initView() {
        setBackgroundColorRes(R.color.download_dialog_mask)
        initWindowStyle()
        setGravity(Gravity.CENTER)
        // Confirm does not dismiss, so closing on confirm is left to the listener.
        ClickHelper.setOnClick(findViewById<View>(R.id.tv_vip_confirm)) { listener?.onConfirm() }
        ClickHelper.setOnClick(findViewById<View>(R.id.tv_vip_cancel)) { dismiss() }
    }
}
