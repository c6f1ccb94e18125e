/*
 * Builds a DataStore of ByteStringStore records. invoke resolves a Context, the
 * CoroutineDispatcher keyed io_dispatcher and the DataMigration keyed glinfo from the registry,
 * then hands all three to the module's glInfoDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda23 internal constructor(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<DataStore<ByteStringStoreOuterClass.ByteStringStore>>(0), Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
            val context = this.registry.resolveService<Context>(ServiceKey("", Context::class)) as Context
            val dispatcher = this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
            // The cast checks only that the value is a DataMigration. Its ByteStringStore type
            // argument is erased and is not checked at this point.
            val migration = this.registry.resolveService<DataMigration<ByteStringStoreOuterClass.ByteStringStore>>(ServiceKey("glinfo", DataMigration::class)) as DataMigration<ByteStringStoreOuterClass.ByteStringStore>
            return module.glInfoDataStore(context, dispatcher, migration)
        }
}
