/*
 * Supplies an AndroidGetWebViewContainerUseCase by resolving five dependencies from the
 * ServicesRegistry and passing them to its constructor; every lookup runs again each time invoke
 * is called.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class AndroidGetWebViewContainerUseCaseProvider(private val registry: ServicesRegistry) : Function0<AndroidGetWebViewContainerUseCase> {
  /**
   * Two separate b0_2 values are resolved, one under main_dispatcher and one under
   * default_dispatcher, so swapping the names would pass the wrong one to each parameter; each
   * `as` cast throws ClassCastException if the registry returns another type.
   */
  override fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
    appContext = (registry.resolveService(ServiceKey(name = "", clazz = Context::class)) as Context),
    androidWebViewClient =
      (registry.resolveService(ServiceKey(name = "", clazz = AndroidWebViewClient::class)) as AndroidWebViewClient),
    sendWebViewClientErrorDiagnostics =
      (registry.resolveService(ServiceKey(name = "", clazz = SendWebViewClientErrorDiagnostics::class)) as SendWebViewClientErrorDiagnostics),
    mainDispatcher =
      (registry.resolveService(ServiceKey(name = "main_dispatcher", clazz = b0_2::class)) as b0_2),
    defaultDispatcher =
      (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
