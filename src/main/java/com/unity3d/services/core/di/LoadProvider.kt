/*
 * Produces the Load use case as an AndroidLoad, pulling nine collaborators from the
 * ServicesRegistry each time invoke runs: the ad and ad player config request builders, the
 * gateway client and response handler, the session and ad repositories, diagnostics, a request
 * policy and a b0_2.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class LoadProvider(private val registry: ServicesRegistry) : Function0<Load> {
  /**
   * Unlike the other lookups here, GetRequestPolicy is resolved under the name ad_req;
   * TransactionEventObserverProvider resolves the same class under other_req, so the name decides
   * which registered policy each consumer gets.
   */
  override fun invoke(): Load = AndroidLoad(
    defaultDispatcher = (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2),
    getAdRequest =
      (registry.resolveService(ServiceKey(name = "", clazz = GetAdRequest::class)) as GetAdRequest),
    getAdPlayerConfigRequest =
      (registry.resolveService(ServiceKey(name = "", clazz = GetAdPlayerConfigRequest::class)) as GetAdPlayerConfigRequest),
    getUniversalRequestPolicy =
      (registry.resolveService(ServiceKey(name = "ad_req", clazz = GetRequestPolicy::class)) as GetRequestPolicy),
    handleGatewayAdResponse =
      (registry.resolveService(ServiceKey(name = "", clazz = HandleGatewayAdResponse::class)) as HandleGatewayAdResponse),
    sessionRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = SessionRepository::class)) as SessionRepository),
    gatewayClient =
      (registry.resolveService(ServiceKey(name = "", clazz = GatewayClient::class)) as GatewayClient),
    adRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = AdRepository::class)) as AdRepository),
    sendDiagnosticEvent =
      (registry.resolveService(ServiceKey(name = "", clazz = SendDiagnosticEvent::class)) as SendDiagnosticEvent)
  )
}
