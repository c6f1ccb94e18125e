/*
 * Obtains a DataStore of ByteStringStore from UnityAdsModule.privacyFsmDataStore, using the
 * Context and the io_dispatcher b0_2 from the ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class PrivacyFsmDataStoreProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * Both arguments are resolved before the module method is called, so a failing lookup or cast
   * stops the call before any store is created.
   */
  override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.privacyFsmDataStore(
    context = (registry.resolveService(ServiceKey(name = "", clazz = Context::class)) as Context),
    ioDispatcher = (registry.resolveService(ServiceKey(name = "io_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
