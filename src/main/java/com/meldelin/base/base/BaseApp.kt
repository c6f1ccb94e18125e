/*
 * Stores the running Application in a static field at startup, then passes it to AppInitializer.
 */
package com.meldelin.base.base

import android.app.Application
import android.content.Context
import ib.AppInitializer

open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = applicationContext
        AppInitializer.init(this)
    }

    companion object {
        lateinit var app: BaseApp
        lateinit var appContext: Context
    }
}
