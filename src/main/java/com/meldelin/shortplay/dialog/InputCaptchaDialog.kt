/*
 * Collects an emailed verification code for the given address in a dialog that slides up from the
 * bottom. Each time the dialog is shown it requests a code and starts a 59-second countdown that
 * keeps the resend link disabled; tapping resend does both again. Confirm sends the typed code
 * together with the email. An unsuccessful response shows its message in the error view; otherwise
 * the dialog closes and posts a RefreshEvent. A code request answered with status -2 sets
 * resendBlocked, which keeps resend disabled after the countdown ends.
 */
package com.meldelin.shortplay.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.meldelin.shortplay.wrapper.EventBusWrapper
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R
import com.meldelin.shortplay.model.event.RefreshEvent
import com.meldelin.shortplay.model.req.EmailBindReq
import com.meldelin.shortplay.model.req.VerifyEmailReq
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener
import com.meldelin.shortplay.netlib.retrofit.subscriber.CommonSubscriber
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat
import click.ClickHelper

class InputCaptchaDialog(context: Context, private val email: String) : BaseDialog(context) {

    /**
     * Set only in requestCaptcha and never cleared, so once true the resend link stays disabled
     * for the life of this dialog; onFinish reads it.
     */
    private var resendBlocked = false
    private var resendView: TextView? = null
    private var errorView: TextView? = null

    override fun getLayoutRes() = R.layout.dialog_input_captcha

    override fun initViews() {
        setPopupGravity(Gravity.BOTTOM)
        setOutsideDismiss(true)
        setAnimationGravity(Gravity.BOTTOM)
        setBackPressEnable(false)

        errorView = findViewById(R.id.tv_desc_two)

        // Close button
        val ivClose = findViewById<View>(R.id.iv_close)
        ClickHelper.setOnClick(ivClose) {
            dismissDialog()
        }

        // Confirm button
        val btnConfirm = findViewById<View>(R.id.btn_dialog_confirm)
        ClickHelper.setOnClick(btnConfirm) {
            val code = findViewById<EditText>(R.id.et_edit_text).text.toString()
            verifyCode(code)
        }

        // Watch the code input for the confirm button
        val etCode = findViewById<TextView>(R.id.et_edit_text)
        etCode.addTextChangedListener(ConfirmButtonWatcher(btnConfirm))

        // Resend
        resendView = findViewById(R.id.tv_resend)
        resendView?.let {
            ClickHelper.setOnClick(it) {
                requestCaptcha()
                // Resend is disabled on every tick, so this start only runs after onFinish has
                // re-enabled the link.
                resendTimer.start()
            }
        }

        // The request, countdown and description run on each show rather than once at
        // construction, so reopening the dialog sends a new code.
        doOnShow {
            requestCaptcha()
            resendTimer.start()
            findViewById<TextView>(R.id.tv_dialog_desc_one).text =
                getDialogContext().resources.getString(R.string.email_captcha_tips, email)
        }

        applyConfig()
    }

    private fun requestCaptcha() {
        RetrofitUtil.INSTANCE.getService().bindEmail(EmailBindReq(email))
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(CommonSubscriber(getDialogContext(), object : OnSubscriberNextListener<Any?> {
                override fun onNext(o: Any?) {
                    // A null bean shows nothing here, and the resend state is left unchanged.
                    val bean = o as BaseRespBean?
                    if (bean != null && bean.isNotSuccessful()) {
                        errorView?.visibility = View.VISIBLE
                        errorView?.text = bean.msg.toString()
                        // Only this status blocks resend; other failures still let the link
                        // re-enable when the countdown finishes.
                        if (bean.status_code == -2) {
                            resendBlocked = true
                            resendView?.isEnabled = false
                            resendView?.setTextColor(getDialogContext().resources.getColor(R.color.c666666))
                        }
                    }
                }

                override fun onFailure(msg: String) {}
            }))
    }

    private fun verifyCode(code: String) {
        RetrofitUtil.INSTANCE.getService().verifyEmail(VerifyEmailReq(code, email))
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(CommonSubscriber(getDialogContext(), object : OnSubscriberNextListener<Any?> {
                override fun onNext(o: Any?) {
                    // A null bean takes the else branch, so the dialog closes and RefreshEvent is
                    // posted just as on success.
                    val bean = o as BaseRespBean?
                    if (bean != null && bean.isNotSuccessful()) {
                        errorView?.visibility = View.VISIBLE
                        errorView?.text = bean.msg.toString()
                    } else {
                        dismissDialog()
                        EventBusWrapper.post(RefreshEvent())
                    }
                }

                override fun onFailure(msg: String) {}
            }))
    }

    /**
     * Ticks every 1000 ms for 59000 ms; the label is the remaining time in whole seconds by
     * integer division, e.g. 42,700 ms left shows 42s.
     */
    private val resendTimer = object : CountDownTimer(59000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            resendView?.text = "${millisUntilFinished / 1000}s"
            resendView?.isEnabled = false
        }

        override fun onFinish() {
            resendView?.text = context.resources.getString(R.string.zw_resend)
            // The link becomes clickable again only when no status -2 response has arrived.
            resendView?.isEnabled = !resendBlocked
        }
    }

    override fun isCancelable() = true
}
