/*
 * Obtains a DataStore of ByteStringStore from UnityAdsModule.nativeConfigurationDataStore, feeding
 * it the Context and the io_dispatcher b0_2 resolved from the ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class NativeConfigurationDataStoreProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * Creation is left to the module method; this provider only resolves and forwards the two
   * arguments.
   */
  override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.nativeConfigurationDataStore(
    context = (registry.resolveService(ServiceKey(name = "", clazz = Context::class)) as Context),
    ioDispatcher = (registry.resolveService(ServiceKey(name = "io_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
