/*
 * Produces the ByteStringStore DataStore that the module's iapTransactionDataStore builds. It
 * feeds that factory a Context and the io_dispatcher CoroutineDispatcher, both looked up again
 * each time invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda26 internal constructor(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<DataStore<ByteStringStoreOuterClass.ByteStringStore>>(0), Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
            val context = this.registry.resolveService<Context>(ServiceKey("", Context::class)) as Context
            // The dispatcher is looked up by the io_dispatcher name together with its class, so it
            // must be registered under both before this factory is invoked.
            val dispatcher = this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
            return module.iapTransactionDataStore(context, dispatcher)
        }
}
