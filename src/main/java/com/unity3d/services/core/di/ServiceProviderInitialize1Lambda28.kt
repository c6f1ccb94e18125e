/*
 * Supplies the DataStore of WebViewConfigurationStore records. invoke resolves a Context and then
 * the io_dispatcher dispatcher, and returns whatever the module's webViewConfigurationDataStore
 * builds from them.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.WebviewConfigurationStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Extends Lambda with arity 0 and implements Function0, so it can be passed wherever a no-argument
 * function returning this DataStore is expected.
 */
internal class ServiceProviderInitialize1Lambda28 internal constructor(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<DataStore<WebviewConfigurationStore.WebViewConfigurationStore>>(0), Function0<DataStore<WebviewConfigurationStore.WebViewConfigurationStore>> {
    override fun invoke(): DataStore<WebviewConfigurationStore.WebViewConfigurationStore> {
            val context = this.registry.resolveService<Context>(ServiceKey("", Context::class)) as Context
            val dispatcher = this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
            return module.webViewConfigurationDataStore(context, dispatcher)
        }
}
