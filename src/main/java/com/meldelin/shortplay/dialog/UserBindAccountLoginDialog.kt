/*
 * Shows a bottom-sliding login popup that offers Google and Facebook sign-in, shows only the
 * providers listed in loginRespBean, and changes its text and layout by loginType. setupDialog
 * sets the animations, click handlers and Facebook callback, and once the content view exists,
 * setupLoginViews fills in the views and records the exposure. Each provider ends with a token
 * sent to the server, and the shared loginListener saves the user, posts update events and
 * dismisses. loginProvider is set before each request so that success tracking names the provider,
 * and dismissing releases the Facebook helper.
 */
package com.meldelin.shortplay.dialog

import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.model.User
import com.meldelin.shortplay.R
import com.meldelin.shortplay.databinding.DialogUserBindAccountLoginBinding
import com.meldelin.shortplay.event.PopupWindowClickEvent
import com.meldelin.shortplay.event.PopupWindowShowEvent
import com.meldelin.shortplay.model.event.DelayUpdateWalletEvent
import com.meldelin.shortplay.model.event.UpdateWebUserEvent
import com.meldelin.shortplay.netlib.bean.req.FbLoginReqBean
import com.meldelin.shortplay.netlib.bean.resp.LoginRespBean
import com.meldelin.shortplay.netlib.bean.resp.LoginTypeRespBean
import com.meldelin.shortplay.netlib.retrofit.RetrofitUtil
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener
import com.meldelin.shortplay.netlib.retrofit.subscriber.ProgressSubscriber
import com.meldelin.shortplay.netlib.retrofit.subscriber.SchedulersCompat
import com.meldelin.shortplay.util.GoogleLoginUtil
import com.meldelin.shortplay.util.sensorsdata.ClickSensorsDataUtil
import com.meldelin.shortplay.util.sensorsdata.ExposureSensorsDataUtil
import com.meldelin.shortplay.global.instance.AppSession
import com.meldelin.shortplay.wrapper.EventBusWrapper
import fblogin.FacebookLoginHelper
import com.meldelin.shortplay.tools.ReportingManager
import com.meldelin.shortplay.constant.EventConstants
import tools.DimenUtil
import tools.SpannableHelper
import utils.ToastUtil
import click.ClickHelper
import storage.SpHelper
import com.meldelin.base.base.BaseApp
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * loginType 1 is treated as the my-page entry and any other value as the play page. episodeNumber
 * is shown only when loginType is 2, and reelId is sent with every tracking event.
 */
class UserBindAccountLoginDialog(
    private val fragment: Fragment,
    private val loginRespBean: LoginTypeRespBean,
    private val loginRewardsCoins: Int,
    val loginType: Int,
    private val episodeNumber: Int,
    private val reelId: String,
) : BaseDialog(fragment.requireActivity()) {

    /**
     * Stays empty until a login request starts. It is then overwritten by loginWithGoogle or
     * loginWithFacebook and read when a successful login is tracked.
     */
    private var loginProvider: String = ""

    /**
     * Null until createContentView inflates the layout, so most accesses use safe calls.
     */
    private var binding: DialogUserBindAccountLoginBinding? = null

    override fun setupDialog() {
        setPopupGravity(Gravity.BOTTOM)

        val enterAnimation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
        val exitAnimation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()

        setShowAnimation(enterAnimation)
        setDismissAnimation(exitAnimation)

        // Logs out any existing Facebook session before the popup is used.
        clearFacebookSession()
        setOnDismissListener(DismissCallback())
        onViewCreated {
            setupLoginViews()
        }
        // These safe calls attach no listener if binding has not been set yet.
        binding?.tvGoogleLogin?.let { ClickHelper.setClickListener(it) { onGoogleClick() } }
        binding?.tvFacebookLogin?.let { ClickHelper.setClickListener(it) { onFacebookClick() } }
        binding?.ivClose?.let { ClickHelper.setClickListener(it) { onCloseClick() } }
        // A successful Facebook login reported through this callback goes straight into
        // loginWithFacebook.
        registerFacebookCallback()
    }

    override fun getAnimationStyle(): Int = 0

    override fun createContentView(): View? {
        // Inflated without a parent, and kept in binding for every later view update.
        binding = DialogUserBindAccountLoginBinding.inflate(getContext().getLayoutInflater())
        return binding?.root
    }

    /**
     * 设置视图
     */
    private fun setupLoginViews() {
        // loginType 1 shows the title and description and hides the play tip. Any other value, for
        // example 2, does the opposite.
        binding?.llPlayTip?.visibility = if (loginType != 1) View.VISIBLE else View.GONE
        binding?.tvLoginTitle?.visibility = if (loginType == 1) View.VISIBLE else View.GONE
        binding?.tvLoginDesc?.visibility = if (loginType == 1) View.VISIBLE else View.GONE

        if (loginType == 2) {
            // The cast requires the button block's layout params to be RelativeLayout.LayoutParams;
            // a null binding or other params type throws here.
            val params = binding?.llLoginButtons?.layoutParams as RelativeLayout.LayoutParams
            // Lifts the login buttons 92dp from the bottom, only for the play-page variant with
            // loginType 2.
            params.bottomMargin = DimenUtil.dp2px(92)
        }

        // The link spans and provider buttons are set up first, and the exposure is recorded after
        // the views are ready.
        setupAgreementLinks()
        updateLoginTypeViews()
        trackPopupShow()
    }

    /**
     * 跟踪弹窗展示
     */
    private fun trackPopupShow() {
        //曝光
        val parentElement = if (loginType == 1) "my_page" else "play_page"
        // loginType 1 reports "my_page" and any other value reports "play_page". reelId is sent as
        // elementId in both cases.
        val popupShow = PopupWindowShowEvent(
            parentElement = parentElement,
            elementId = reelId,
            elementType = "登录弹窗",
            fullElementName = "弹窗(popup)",
            contentCategory = "",
            contentTitle = "",
            contentId = ""
        )
        ExposureSensorsDataUtil.trackPopupWindowShow(popupShow)
    }

    /**
     * 跟踪弹窗点击
     */
    private fun trackPopupClick(elementName: String) {
        // Uses the same page mapping as trackPopupShow, so the exposure and click events for one
        // popup carry the same scene.
        val parentElement = if (loginType == 1) "my_page" else "play_page"
        val popupClick = PopupWindowClickEvent(
            scene = parentElement,
            reelId = reelId,
            popupType = "登录弹窗",
            showForm = "弹窗(popup)",
            buttonName = elementName
        )
        ClickSensorsDataUtil.trackPopupWindowClick(popupClick)
    }

    private fun setupAgreementLinks() {
        binding?.let { binding ->
            val originalText = binding.tvAgreement.text
            // Wraps the current text so that clickable spans can be added without changing the
            // view until setText below.
            val spannableString = SpannableString(originalText)

            // 获取需要添加点击事件的文本：协议 or 隐私协议
            val agreementText = getContext().getResources()
                .getString(R.string.agreement_can_click_text)
            val privacyText = getContext().getResources()
                .getString(R.string.privacy_can_click_text)

            // Each clickable phrase must appear verbatim in the agreement text, and only its first
            // occurrence gets the span; indexOf gives -1 when the localized phrase is absent.
            SpannableHelper.setClickableSpan(
                getContext(), spannableString, originalText.toString().indexOf(agreementText), agreementText.length,
                SpannableHelper.AGREEMENT
            )
            SpannableHelper.setClickableSpan(
                getContext(), spannableString,
                originalText.toString().indexOf(privacyText), privacyText.length, SpannableHelper.PRIVACY
            )

            // Clickable spans only react to taps when the TextView has a link movement method.
            binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            binding.tvAgreement.setText(spannableString)
        }
    }

    /**
     * Does nothing when binding is null.
     */
    private fun updateLoginTypeViews() {
        binding?.let { binding ->
            var hasLoginOption = false

            // account_type "1" shows the Google button and "2" the Facebook button; other
            // types are ignored, and the prompt is only shown for Facebook.
            for (item in loginRespBean.data) {
                // If the list is empty, neither button is made visible here and hasLoginOption
                // stays false. Duplicate entries set the same views again, so the prompt shown is
                // the last non-empty Facebook prompt.
                if (TextUtils.equals(item.account_type, "1")) {
                    binding.tvGoogleLogin.visibility = View.VISIBLE
                    hasLoginOption = true
                } else if (TextUtils.equals(item.account_type, "2")) {
                    binding.tvFacebookLogin.visibility = View.VISIBLE
                    hasLoginOption = true
                    if (!TextUtils.isEmpty(item.users_prefer_prompt)) {
                        binding.tvFacebookPrompt.visibility = View.VISIBLE
                        binding.tvFacebookPrompt.text = item.users_prefer_prompt
                    }
                }
            }


            if (loginType == 1) {
                // The reward row needs both a visible login option and a positive amount, e.g. 50
                // coins shows "+50"; otherwise the button block gets a 116dp bottom margin instead.
                if (hasLoginOption && loginRewardsCoins > 0) {
                    binding.llLoginReward.visibility = View.VISIBLE
                    binding.tvRewardCoins.setText("+" + loginRewardsCoins)
                } else {
                    // 底部margin
                    val params = binding.llLoginButtons.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = DimenUtil.dp2px(116)
                }

            } else if (loginType == 2) {
                // The episode number is formatted into the string resource. A loginType other than
                // 1 or 2 gets neither the reward row nor this text.
                val loginText = getContext().getString(R.string.continue_watching_from_episode, episodeNumber)
                binding.tvLoginText.setText(loginText)
            }
        }
    }

    /**
     * Shared by the Google and Facebook requests, and receives each server response through
     * ProgressSubscriber.
     */
    private var loginListener = object : OnSubscriberNextListener<LoginRespBean> {
        override fun onNext(bean: LoginRespBean?) {
            // A null bean or an unsuccessful result falls to the else branch. A null bean shows a
            // toast with a null message.
            if (bean?.isSuccessful() == true) {
                // 登录成功
                val user = User()
                val data = bean.data
                // Only these three fields are copied into a fresh User before it is saved as the
                // session user.
                user.member_id = data.member_id
                user.token = data.token
                user.is_bind_account = data.is_bind_account
                AppSession.getInstance().saveUser(user)

                // Runs after the new user is saved, then posts the web-user and delayed-wallet
                // update events.
                RetrofitUtil.INSTANCE.reset()
                EventBusWrapper.post(UpdateWebUserEvent())
                EventBusWrapper.post(DelayUpdateWalletEvent())
                AppSession.getInstance().syncLoginState(getContext())

                // Set to true on every successful login made from this popup, whichever provider
                // was used.
                SpHelper.putBoolean(BaseApp.appContext, "is_three_login", true)

                AppSession.getInstance().onLoginSuccess()

                //跟踪登录行为
                val elementType = if (loginType == 1) "我的页" else "剧集页"
                // The label follows the same loginType split as the page mapping, and
                // loginProvider names the provider used.
                ExposureSensorsDataUtil.trackLoginSuccess(elementType, loginProvider)
                // Any exception from dismissing is swallowed, and the login stays saved.
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            } else {
                ToastUtil.showMessage(getContext(), bean?.msg)
                // 重置 Facebook 会话
                clearFacebookSession()
            }
        }

        // Failures are ignored here, with no toast and no session reset.
        override fun onFailure(s: String) {}
    }

    /**
     * Google 登录
     */
    fun loginWithGoogle(idToken: String) {
        // Public, so a caller holding a Google ID token can start the server login directly. The
        // provider is recorded before the request is sent.
        loginProvider = "google"

        // The same request bean as Facebook is used, with the token sent as id_token.
        val req: FbLoginReqBean = FbLoginReqBean()
        req.id_token = idToken

        // The request is switched onto the IO schedulers. requireActivity throws if the fragment
        // is no longer attached when this runs.
        RetrofitUtil.INSTANCE.getService().loginWithGoogle(req)
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(ProgressSubscriber(fragment.requireActivity(), loginListener))
    }

    /**
     * Google 点击事件
     */
    private fun onGoogleClick() {
        ReportingManager.getInstance().logEvent(EventConstants.CATEGORY, EventConstants.GOOGLE_LOGIN)

        // With no activity, no sign-in starts, but the click is still tracked below.
        val activity: FragmentActivity? = fragment.getActivity()
        if (activity != null) {
            // An empty token is treated as a cancellation and shown as a toast instead of a login
            // request.
            GoogleLoginUtil.signIn(activity) { idToken ->
                if (!TextUtils.isEmpty(idToken)) {
                    loginWithGoogle(idToken)
                } else {
                    ToastUtil.showShort(
                        getContext(),
                        getContext().getResources().getString(R.string.operation_cancel)
                    )
                }
            }
        }

        // 跟踪点击
        trackPopupClick("google登录")
    }

    /**
     * Facebook 点击事件
     */
    private fun onFacebookClick() {
        ReportingManager.getInstance().logEvent(EventConstants.CATEGORY, EventConstants.FACEBOOK_LOGIN)

        // 执行 Facebook 登录
        if (!FacebookLoginHelper.getInstance().isLoggedIn()) {
            FacebookLoginHelper.getInstance().login(fragment)
        } else {
            loginWithFacebook(FacebookLoginHelper.getInstance().getToken())
        }

        // 跟踪点击
        trackPopupClick("fb登录")
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick() {
        // The popup is dismissed before tracking. The click event uses only fields, so it is still
        // built after dismissal.
        dismiss()

        // 跟踪点击
        trackPopupClick("close")
    }

    /**
     * 注册 Facebook 登录回调
     */
    private fun registerFacebookCallback() {
        // Only onSuccess acts. A cancelled or failed Facebook login shows no feedback.
        FacebookLoginHelper.getInstance().setLoginCallback(object :
            FacebookLoginHelper.FacebookLoginCallback {
            override fun onSuccess(result: LoginResult) {
                // Facebook登录成功
                loginWithFacebook(FacebookLoginHelper.getInstance().getToken())
            }

            override fun onCancel() {}

            override fun onError(e: FacebookException) {}
        })
    }

    /**
     * Facebook 登录
     */
    private fun loginWithFacebook(idToken: String) {
        loginProvider = "facebook"

        val req: FbLoginReqBean = FbLoginReqBean()
        req.id_token = idToken

        RetrofitUtil.INSTANCE.getService().loginWithFacebook(req)
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(ProgressSubscriber(fragment.requireActivity(), loginListener))
    }

    /**
     * 清除 Facebook 会话
     */
    private fun clearFacebookSession() {
        FacebookLoginHelper.getInstance().logOut()
    }

    /**
     * Attached in setupDialog, so the Facebook helper is released whenever the popup closes, by
     * any path.
     */
    class DismissCallback : BasePopupWindow.OnDismissListener() {

        override fun onDismiss() {
            FacebookLoginHelper.getInstance().release()
        }
    }

    /**
     * A tap outside the popup is allowed and counts as a dismissal path, so the release above
     * still runs.
     */
    override fun isTouchOutsideEnabled() = true
}
