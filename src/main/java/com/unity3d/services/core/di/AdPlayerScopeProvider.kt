/*
 * Builds an AdPlayerScope on each invoke, handing it the b0_2 that the ServicesRegistry resolves
 * under the name default_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class AdPlayerScopeProvider(private val registry: ServicesRegistry) : Function0<AdPlayerScope> {
  override fun invoke(): AdPlayerScope = AdPlayerScope(
    dispatcher = (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
