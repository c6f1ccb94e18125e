package ads

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.meldelin.shortplay.model.event.RewardEvent
import com.meldelin.shortplay.ui.controller.MaxAdController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Rewarded ads for the app's offers, over MaxAdController. showRewardAd shows the loaded ad and
 * answers once its reward is earned; when none is loaded it answers a failure at once (and
 * MaxAdController starts loading one).
 */
object AdManager {
    private const val TAG = "AdManager"
    const val CODE_NOT_READY = -1
    private var pending: ((Boolean, String?, Int) -> Unit)? = null

    fun showRewardAd(activity: Activity, callback: (success: Boolean, failStr: String?, code: Int) -> Unit) {
        val controller = MaxAdController.getInstance()
        if (!controller.isReady) {
            controller.showRewardAd(activity, TAG)
            callback(false, "No ad loaded", CODE_NOT_READY)
            return
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        pending = callback
        controller.showRewardAd(activity, TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReward(event: RewardEvent) {
        if (event.TAG != TAG) return
        val callback = pending
        pending = null
        callback?.invoke(true, null, 0)
    }

    /**
     * Runs block once activity is in front again after the ad (at once when it is), unless the
     * activity has gone.
     */
    fun showAdThen(activity: Activity, block: () -> Unit) {
        val lifecycle = (activity as? LifecycleOwner)?.lifecycle ?: return block()
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                block()
            }
        })
    }
}
