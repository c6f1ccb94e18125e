/*
 * Once register has hooked this object into the Application, it logs each activity created and
 * destroyed by its simple class name; the other lifecycle callbacks do nothing. register works
 * once: the first call registers through that activity's application, and later calls return at
 * once.
 */
package com.meldelin.shortplay.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.meldelin.shortplay.log.Fog

/**
 * Follows every activity of the app once registered, logging each one created and destroyed.
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    private const val TAG = "ActivityLifecycleManager"
    /**
     * Guards against a second registration, which would deliver and log every callback twice.
     */
    private var registered = false

    fun register(activity: Activity) {
        if (registered) return
        registered = true
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Fog.d(TAG, "created ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        Fog.d(TAG, "destroyed ${activity.javaClass.simpleName}")
    }
}
