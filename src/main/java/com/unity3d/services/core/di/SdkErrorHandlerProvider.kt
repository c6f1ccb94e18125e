/*
 * Creates an SDKErrorHandler and returns it typed as c0_2, wired with a b0_2, an
 * AlternativeFlowReader, SendDiagnosticEvent and an SDKMetricsSender, all resolved from the
 * ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import kotlin.jvm.functions.Function0

import lg.b0_2
import lg.c0_2

internal class SdkErrorHandlerProvider(private val registry: ServicesRegistry) : Function0<c0_2> {
  /**
   * The dispatcher passed here is the io_dispatcher b0_2, not default_dispatcher; every dependency
   * is looked up again whenever invoke runs.
   */
  override fun invoke(): c0_2 = SDKErrorHandler(
    dispatcher = (registry.resolveService(ServiceKey(name = "io_dispatcher", clazz = b0_2::class)) as b0_2),
    alternativeFlowReader =
      (registry.resolveService(ServiceKey(name = "", clazz = AlternativeFlowReader::class)) as AlternativeFlowReader),
    sendDiagnosticEvent =
      (registry.resolveService(ServiceKey(name = "", clazz = SendDiagnosticEvent::class)) as SendDiagnosticEvent),
    sdkMetricsSender =
      (registry.resolveService(ServiceKey(name = "", clazz = SDKMetricsSender::class)) as SDKMetricsSender)
  )
}
