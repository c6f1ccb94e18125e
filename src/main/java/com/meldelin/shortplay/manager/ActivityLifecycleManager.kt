package com.meldelin.shortplay.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meldelin.shortplay.log.Fog

/**
 * Follows every activity of the app once registered: how many are started, so whether the app is
 * in the foreground.
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    private const val TAG = "ActivityLifecycleManager"
    private var registered = false
    var startedCount = 0
        private set

    fun register(activity: Activity) {
        if (registered) return
        registered = true
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    fun isForeground(): Boolean = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Fog.d(TAG, "created ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        Fog.d(TAG, "destroyed ${activity.javaClass.simpleName}")
    }
}
