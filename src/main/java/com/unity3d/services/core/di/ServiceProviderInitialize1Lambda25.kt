/*
 * A zero-argument factory for the DataStore of UniversalRequestStore records. invoke takes a
 * Context and the io_dispatcher CoroutineDispatcher from the registry and passes them to the
 * module's universalRequestDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.UniversalRequestStoreOuterClass
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda25 internal constructor(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>>(0), Function0<DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>> {
    override fun invoke(): DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore> {
            val context = this.registry.resolveService<Context>(ServiceKey("", Context::class)) as Context
            // Each resolved value is cast to its expected type, so a registry entry of another
            // type raises ClassCastException here rather than inside the module.
            val dispatcher = this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
            return module.universalRequestDataStore(context, dispatcher)
        }
}
