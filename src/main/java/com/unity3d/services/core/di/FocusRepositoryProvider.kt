/*
 * Builds a FocusRepository from the AndroidGetLifecycleFlow and the default_dispatcher b0_2, both
 * resolved from the ServicesRegistry on each invoke; the lookups run in argument order, lifecycle
 * flow first.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.domain.AndroidGetLifecycleFlow

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class FocusRepositoryProvider(private val registry: ServicesRegistry) : Function0<FocusRepository> {
  override fun invoke(): FocusRepository = FocusRepository(
    androidGetLifecycleFlow =
      (registry.resolveService(ServiceKey(name = "", clazz = AndroidGetLifecycleFlow::class)) as AndroidGetLifecycleFlow),
    defaultDispatcher =
      (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
