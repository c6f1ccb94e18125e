/*
 * Shows a modal dialog over a VideoFragment that offers a rewarded ad. When shown, it records an
 * ad exposure on the cover image and fills the unlock tip and remaining chances from the shared
 * reward config. The watch button runs the caller's callback at once if content is already
 * unlocked. Otherwise it starts a rewarded ad, and on success it hands AdManager a block that
 * posts a RewardEvent tagged with the fragment. setCallback must be called before the user taps,
 * since the default callback does nothing.
 */
package com.meldelin.shortplay.dialog

import ads.AdManager
import android.view.Gravity
import android.view.View
import click.ClickHelper
import com.meldelin.base.base.BaseDialog
import com.meldelin.shortplay.R
import com.meldelin.shortplay.databinding.DialogAdRetainBinding
import com.meldelin.shortplay.global.instance.AppDataHolder
import com.meldelin.shortplay.model.event.RewardEvent
import com.meldelin.shortplay.tools.ReportingManager
import com.meldelin.shortplay.ui.fragment.VideoFragment
import com.meldelin.shortplay.util.sensorsdata.ClickSensorsDataUtil
import com.meldelin.shortplay.wrapper.EventBusWrapper
import utils.ToastUtil

class AdRetainDialog(private val fragment: VideoFragment, private val cover: String) : BaseDialog(fragment.requireActivity()) {

    private var binding: DialogAdRetainBinding? = null
    private var callback: () -> Unit = {}

    companion object {
        /**
         * Because it lives in the companion, one flag is shared by every instance. The show
         * listener sets it to true.
         */
        var adShowing = false
    }

    /**
     * 构建"解锁"提示文本。
     */
    private fun buildUnlockTip(needWatchCount: Int, unlockVideoCount: Int, watchedCount: Int): String {
        // Picks the string variant by which counts equal one, testing the both-one case first. For
        // example, needWatchCount 1 with unlockVideoCount 3 chooses ad_unlock_watch2. Every
        // variant receives all four arguments, with needWatchCount passed twice.
        val resId = when {
            needWatchCount == 1 && unlockVideoCount == 1 -> R.string.ad_unlock_watch1
            needWatchCount == 1 -> R.string.ad_unlock_watch2
            unlockVideoCount == 1 -> R.string.ad_unlock_watch3
            else -> R.string.ad_unlock_watch
        }
        return getActivity().getResources().getString(resId, needWatchCount, unlockVideoCount, watchedCount, needWatchCount)
    }

    override fun onCreateView(): View? {
        binding = DialogAdRetainBinding.inflate(getActivity().getLayoutInflater())
        return binding?.root
    }

    override fun getThemeRes(): Int = 0

    override fun setupViews() {
        setGravity(Gravity.CENTER)
        setBackgroundColorRes(R.color.black_per80)
        setupWindow()
        // Back presses and outside taps do not close the dialog. It closes through the close
        // button or the dismiss calls in the watch flow.
        setCancelable(false)
        setDismissListener(DismissListener())
        setOnShowListener {
            binding?.let { currentBinding ->
                adShowing = true

                ReportingManager.getInstance().trackExposure(fragment, currentBinding.ivCover, cover)

                val rewardConfig = AppDataHolder.getInstance().getRewardConfig()
                currentBinding.tvUnlockTip.setText(buildUnlockTip(rewardConfig.ad_num, rewardConfig.free_num, AppDataHolder.getInstance().getWatchedCount()))
                currentBinding.tvChances.setText(getActivity().getResources().getString(R.string.chances, rewardConfig.surplus_num))
            }
        }

        binding?.ivClose?.let {
            ClickHelper.bind(it) {
                dismiss()

                ClickSensorsDataUtil.track("close")
            }
        }

        binding?.llWatchAd?.let {
            ClickHelper.bind(it) {
                // When no chances remain, the tap is ignored and the dialog stays open.
                if (AppDataHolder.getInstance().getRewardConfig().surplus_num == 0) {
                    return@bind
                }
                if (AppDataHolder.getInstance().isUnlocked()) {
                    callback()
                    dismiss()
                    return@bind
                }
                AppDataHolder.getInstance().pendingSource = 1
                // On failure, a toast is shown only while the activity is still available, and the
                // dialog stays open for another try.
                AdManager.showRewardAd(getActivity()) { success, failStr, code ->
                    if (success) {
                        fragment.getActivity()?.let { activity ->
                            AdManager.showAdThen(activity) {
                                val rewardEvent = RewardEvent()
                                rewardEvent.TAG = fragment.getFragmentTag()
                                EventBusWrapper.post(rewardEvent)
                            }

                            ClickSensorsDataUtil.track("看广告")
                        }
                        // The callback and dismiss run right after a successful reward. They do
                        // not wait for the block handed to showAdThen.
                        callback()
                        dismiss()
                    } else if (getActivity() != null) {
                        ToastUtil.show(getActivity(), R.string.ad_not_tips)
                    }
                }
            }
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
