/*
 * Constructs a CleanUpWhenOpportunityExpires each time invoke runs, giving it only the b0_2
 * registered under default_dispatcher; the `as` cast throws ClassCastException if another type is
 * returned.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CleanUpWhenOpportunityExpires

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class CleanUpWhenOpportunityExpiresProvider(private val registry: ServicesRegistry) : Function0<CleanUpWhenOpportunityExpires> {
  override fun invoke(): CleanUpWhenOpportunityExpires = CleanUpWhenOpportunityExpires(
    dispatcher = (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
