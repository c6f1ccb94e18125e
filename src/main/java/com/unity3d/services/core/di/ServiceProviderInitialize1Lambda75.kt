/*
 * Creates an AndroidDiagnosticEventRepository and returns it as a DiagnosticEventRepository. It
 * supplies a CoroutineTimer, GetDiagnosticEventRequest and the CoroutineDispatcher keyed
 * default_dispatcher, all from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda75 internal constructor(private val registry: ServicesRegistry) : Lambda<DiagnosticEventRepository>(0), Function0<DiagnosticEventRepository> {
    /**
     * This repository gets the default_dispatcher entry rather than io_dispatcher, so its work
     * runs on whatever dispatcher the registry binds to that name.
     */
    override fun invoke(): DiagnosticEventRepository = AndroidDiagnosticEventRepository(this.registry.resolveService<CoroutineTimer>(ServiceKey("", CoroutineTimer::class)) as CoroutineTimer, this.registry.resolveService<GetDiagnosticEventRequest>(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest, this.registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher)
}
