/*
 * Constructs a TransactionEventManager from seven registry entries and returns it, doing nothing
 * else. Two lookups use names: the CoroutineScope keyed transaction_scope and the
 * ByteStringDataSource keyed iap_transaction.pb. StoreMonitor, GetTransactionData,
 * GetTransactionRequest, TransactionEventRepository and SendDiagnosticEvent are looked up by class
 * alone.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitialize1Lambda68 internal constructor(private val registry: ServicesRegistry) : Lambda<TransactionEventManager>(0), Function0<TransactionEventManager> {
    /**
     * Argument order must match the TransactionEventManager constructor, with the scope first and
     * the diagnostic sender last. Every cast throws ClassCastException on a mistyped entry, and a
     * different scope name would hand the manager a different scope.
     */
    override fun invoke(): TransactionEventManager = TransactionEventManager(this.registry.resolveService<CoroutineScope>(ServiceKey("transaction_scope", CoroutineScope::class)) as CoroutineScope, this.registry.resolveService<StoreMonitor>(ServiceKey("", StoreMonitor::class)) as StoreMonitor, this.registry.resolveService<GetTransactionData>(ServiceKey("", GetTransactionData::class)) as GetTransactionData, this.registry.resolveService<GetTransactionRequest>(ServiceKey("", GetTransactionRequest::class)) as GetTransactionRequest, this.registry.resolveService<TransactionEventRepository>(ServiceKey("", TransactionEventRepository::class)) as TransactionEventRepository, this.registry.resolveService<ByteStringDataSource>(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)) as ByteStringDataSource, this.registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
}
