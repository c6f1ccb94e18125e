/*
 * Shows a retention offer over a video screen, with a discounted price beside a struck-through
 * original price and a countdown to the offer's end. The show listener starts the countdown, and
 * the dismiss listener cancels the timer, reports the close and clears the fragment's showing
 * flag. The companion flag isShown is shared by every instance: it is set on show and cleared on
 * dismiss. The timer ticks on a background thread, so view updates are posted to the UI thread and
 * dismissal is sent through the fragment's lifecycleScope on Main.
 */
package com.meldelin.shortplay.dialog

import android.graphics.Paint
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.meldelin.base.base.BaseDialog
import com.meldelin.base.util.gson.GsonUtil
import com.meldelin.shortplay.databinding.DialogSubRetainBinding
import com.meldelin.shortplay.netlib.bean.data.CloseTemplateModel
import com.meldelin.shortplay.netlib.bean.data.PlayData
import com.meldelin.shortplay.netlib.bean.req.PlayReqBean
import com.meldelin.shortplay.netlib.bean.req.track.extra.RetainExtraData
import com.meldelin.shortplay.ui.fragment.VideoFragment
import com.meldelin.shortplay.util.sensorsdata.ClickSensorsDataUtil
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.wrapper.google.GooglePurchaseWrapper
import click.setOnClickAction
import com.meldelin.shortplay.constant.EventConstants
import com.meldelin.shortplay.global.UiExecutor
import com.meldelin.shortplay.tools.ReportingManager
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import product.ProductTypeUtil
import razerdp.basepopup.BasePopupWindow

class SubRetainDialog(
    val fragment: VideoFragment,
    private val closeTemplate: CloseTemplateModel,
    private val pageName: ExposureSensorsDataUtil.ExposureResourcesPageName
) : BaseDialog(fragment.requireActivity()) {

    /**
     * Stays null until createBindingView runs, which is why every view access below uses safe
     * calls.
     */
    private var binding: DialogSubRetainBinding? = null

    /**
     * Set by the caller before showing; both are passed as-is, possibly null, to every report.
     */
    var playData: PlayData? = null
    var playReq: PlayReqBean? = null

    /**
     * Absolute end time in epoch seconds, not milliseconds.
     */
    private var countdownEnd: Long = 0L
    /**
     * A java.util.Timer cannot schedule tasks after cancel(), so each instance runs its countdown
     * for one showing only.
     */
    private val timer = Timer()

    override fun createBindingView(): View? {
        binding = DialogSubRetainBinding.inflate(context.layoutInflater)
        return binding?.root
    }

    // No layout resource; the content view comes from the binding
    override fun getLayoutId(): Int = 0

    override fun initView() {
        setPopupGravity(Gravity.CENTER)
        setupWindow()
        // Outside taps do nothing, so only the close button or an expired countdown dismisses the
        // dialog.
        setOutSideDismiss(false)

        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                ClickSensorsDataUtil.trackClick("close")
                isShown = false
                timer.cancel()
                // Runs on every dismissal, whether from the close button or from countdown expiry.
                ReportingManager.getInstance().report(playData, playReq, buildExtraJson(), EventConstants.TRACK_ACTION_RETAIN_EVENT_CLOSE, EventConstants.TRACK_SCENE_RETAIN)
                fragment?.setRetainDialogShowing(false)
            }
        })

        setOnPopupWindowShowListener {
            isShown = true
            startCountdown()
        }

        bindClickListeners()
    }

    /**
     * Serializes only recharge_type; the recharge click builds the same JSON inline.
     */
    private fun buildExtraJson(): String {
        val bean = RetainExtraData()
        bean.recharge_type = closeTemplate.recharge_type
        return GsonUtil.toJson(bean)
    }

    private fun bindClickListeners() {
        binding?.ivClose?.setOnClickAction {
            dismissDialog()
        }
        // Reports the retain event first, then hands this dialog and the template to the fragment
        // to start the recharge.
        binding?.tvRecharge?.setOnClickAction {
            if (fragment == null) return@setOnClickAction
            val bean = RetainExtraData()
            bean.recharge_type = closeTemplate.recharge_type
            val extra = GsonUtil.toJson(bean)
            ReportingManager.getInstance().report(playData, playReq, extra, EventConstants.TRACK_ACTION_RETAIN_EVENT_RETAIN, EventConstants.TRACK_SCENE_RETAIN)
            ClickSensorsDataUtil.trackClick("去充值")
            fragment.openRetainRecharge(null, this@SubRetainDialog, closeTemplate)
        }
    }

    private fun startCountdown() {
        // A discount_type of 1 prices one-time products; any other value prices subscriptions with
        // their group ids.
        if (closeTemplate.discount_type == 1) {
            GooglePurchaseWrapper.setRetentionPrice(
                closeTemplate.amount,
                closeTemplate.product_id,
                binding?.tvPrice
            )
            GooglePurchaseWrapper.setRetentionPrice(
                closeTemplate.origin_amount,
                closeTemplate.origin_product_id,
                binding?.tvOriginPrice
            )
        } else {
            GooglePurchaseWrapper.setSubRetentionPrice(
                closeTemplate.amount,
                closeTemplate.product_id,
                closeTemplate.subscription_group,
                binding?.tvPrice
            )
            GooglePurchaseWrapper.setSubRetentionPrice(
                closeTemplate.origin_amount,
                closeTemplate.origin_product_id,
                closeTemplate.origin_subscription_group,
                binding?.tvOriginPrice
            )
        }

        // Assigning paintFlags replaces all existing flags rather than adding to them.
        binding?.tvOriginPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        binding?.tvProductType?.text = ProductTypeUtil.getTypeText(closeTemplate.product_type, context)

        // Example: with surplus_second 3725 the end is now + 3725 seconds.
        countdownEnd = System.currentTimeMillis() / 1000 + closeTemplate.surplus_second

        // Ticks every second; dismisses the dialog once the countdown runs out
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Example: 3725 seconds left gives 1 hour, 2 minutes and 5 seconds, shown as
                // 01:02:05.
                val remainingSeconds = (countdownEnd - System.currentTimeMillis() / 1000).toInt()
                if (remainingSeconds <= 0) {
                    // Called on the timer thread; dismissDialog moves the dismissal to the main
                    // thread.
                    dismissDialog()
                } else {
                    val hours = remainingSeconds / 3600
                    val mins = (remainingSeconds / 60) % 60
                    val secs = remainingSeconds % 60

                    UiExecutor.runOnUiThread {
                        updateCountdownViews(hours, mins, secs)
                    }
                }
            }
        }, 0L, 1000L)
    }

    private fun updateCountdownViews(hours: Int, mins: Int, secs: Int) {
        binding?.tvHour?.text = padTwoDigits(hours)
        binding?.tvMinute?.text = padTwoDigits(mins)
        binding?.tvSecond?.text = padTwoDigits(secs)
    }

    /**
     * Pads only single digits, so 100 hours or more still shows as three digits.
     */
    private fun padTwoDigits(time: Int): String =
        if (time < 10) "0$time" else "$time"

    override fun dismissDialog() {
        // Coroutines in this scope do not run once the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            dismiss()
        }
    }

    companion object {
        /**
         * Static, so other code can check whether any retention dialog is currently on screen.
         */
        var isShown: Boolean = false
    }
}
