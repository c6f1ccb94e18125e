/*
 * Fills a dialog from a ReservedDramaData: the cover through GlideHelper, the title, the formatted
 * release time and the introduction. An OK button dismisses it. An optional dismiss listener is
 * attached. Each time the dialog shows, a PopupWindowShowEvent is sent with the current sourcePage
 * and the playlet's title and id.
 */
package com.meldelin.shortplay.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R
import com.meldelin.shortplay.event.PopupWindowShowEvent
import com.meldelin.shortplay.netlib.bean.data.ReservedDramaData
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.wrapper.image.GlideHelper
import razerdp.basepopup.BasePopupWindow

/**
 * A reserved playlet's details: cover, title, release time and introduction. Each showing is
 * tracked with the page it was opened from (setSourcePage).
 */
class ReservedDramaInfoDialog(
    context: Context?,
    private val dismissListener: BasePopupWindow.OnDismissListener?,
    private val info: ReservedDramaData
) : BaseDialog(requireNotNull(context)) {
    /**
     * Read when the dialog shows, not when it is built, so setSourcePage takes effect if called
     * before show; otherwise it stays empty.
     */
    private var sourcePage = ""

    fun setSourcePage(page: String) {
        sourcePage = page
    }

    override fun getLayoutId() = R.layout.dialog_reserved_drama_info

    override fun initView() {
        GlideHelper.load(context, findViewById(R.id.iv_cover), info.cover)
        findViewById<TextView>(R.id.tv_title).text = info.title
        // release_time is passed as the format argument of the reserved_release_time string.
        findViewById<TextView>(R.id.tv_release_time).text =
            context.getString(R.string.reserved_release_time, info.release_time)
        findViewById<TextView>(R.id.tv_introduce).text = info.introduce
        findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }
        dismissListener?.let { setDismissListener(it) }
        doOnShow {
            // A null title or playlet_id is sent as an empty string.
            ExposureSensorsDataUtil.trackPopupWindowShow(
                PopupWindowShowEvent(parentElement = sourcePage, contentTitle = info.title ?: "", contentId = info.playlet_id ?: "")
            )
        }
    }
}
