/*
 * Provides an AndroidOpenMeasurementRepository as the OpenMeasurementRepository. It is built from
 * the main_dispatcher CoroutineDispatcher and the OmidManager resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda78 internal constructor(private val registry: ServicesRegistry) : Lambda<OpenMeasurementRepository>(0), Function0<OpenMeasurementRepository> {
    /**
     * The dispatcher key here is main_dispatcher, unlike the io_dispatcher used by the DataStore
     * factories, so changing it alters which dispatcher this repository is handed.
     */
    override fun invoke(): OpenMeasurementRepository = AndroidOpenMeasurementRepository(this.registry.resolveService<CoroutineDispatcher>(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher, this.registry.resolveService<OmidManager>(ServiceKey("", OmidManager::class)) as OmidManager)
}
