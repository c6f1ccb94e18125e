/*
 * Builds an OfferwallAdapterBridge around the f0_2 registered under offerwall_scope; unlike
 * GetAdPlayerProvider, the scope is looked up by the f0_2 class itself rather than by
 * AdPlayerScope.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge

import kotlin.jvm.functions.Function0

import lg.f0_2

internal class OfferwallAdapterBridgeProvider(private val registry: ServicesRegistry) : Function0<OfferwallAdapterBridge> {
  override fun invoke(): OfferwallAdapterBridge = OfferwallAdapterBridge(
    offerwallScope = (registry.resolveService(ServiceKey(name = "offerwall_scope", clazz = f0_2::class)) as f0_2)
  )
}
