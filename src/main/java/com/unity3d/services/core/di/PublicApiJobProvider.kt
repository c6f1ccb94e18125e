/*
 * Gets an r_2 from UnityAdsModule.publicApiJob, supplying only the DiagnosticEventRepository
 * resolved from the ServicesRegistry; the provider adds nothing beyond that one lookup.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.r_2

internal class PublicApiJobProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<r_2> {
  override fun invoke(): r_2 = module.publicApiJob(
    diagnosticEventRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = DiagnosticEventRepository::class)) as DiagnosticEventRepository)
  )
}
