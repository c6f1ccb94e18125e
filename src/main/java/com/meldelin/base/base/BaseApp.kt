/*
 * Stores the running Application in a static field at startup, then passes it to AppInitializer.
 */
package com.meldelin.base.base

import android.app.Application
import ib.AppInitializer

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        AppInitializer.init(this)
    }

    companion object {
        lateinit var app: BaseApp
    }
}
