/*
 * Obtains a DataStore of ByteStringStore through UnityAdsModule.privacyDataStore, passing the
 * Context and the io_dispatcher b0_2 taken from the ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class PrivacyDataStoreProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
  /**
   * PrivacyFsmDataStoreProvider returns the same DataStore type from a different module method, so
   * which provider is used decides which store a caller gets.
   */
  override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> = module.privacyDataStore(
    context = (registry.resolveService(ServiceKey(name = "", clazz = Context::class)) as Context),
    ioDispatcher = (registry.resolveService(ServiceKey(name = "io_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
