/*
 * Builds a TransactionEventObserver from six registry lookups: GetUniversalRequestForPayLoad, the
 * TransactionEventRepository, the GatewayClient, a GetRequestPolicy, a ByteStringDataSource and
 * the default_dispatcher b0_2.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class TransactionEventObserverProvider(private val registry: ServicesRegistry) : Function0<TransactionEventObserver> {
  /**
   * Two lookups pick one of several registrations of a class by name: GetRequestPolicy comes from
   * other_req, while LoadProvider uses ad_req, and the ByteStringDataSource comes from
   * iap_transaction.pb, so changing either name changes which registration the observer receives.
   */
  override fun invoke(): TransactionEventObserver = TransactionEventObserver(
    getUniversalRequestForPayLoad =
      (registry.resolveService(ServiceKey(name = "", clazz = GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad),
    dispatcher = (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2),
    transactionEventRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = TransactionEventRepository::class)) as TransactionEventRepository),
    gatewayClient =
      (registry.resolveService(ServiceKey(name = "", clazz = GatewayClient::class)) as GatewayClient),
    getRequestPolicy =
      (registry.resolveService(ServiceKey(name = "other_req", clazz = GetRequestPolicy::class)) as GetRequestPolicy),
    transactionEventByteStringDataSource =
      (registry.resolveService(ServiceKey(name = "iap_transaction.pb", clazz = ByteStringDataSource::class)) as ByteStringDataSource)
  )
}
