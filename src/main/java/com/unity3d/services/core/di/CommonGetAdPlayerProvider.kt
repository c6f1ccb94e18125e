/*
 * Assembles a CommonGetAdPlayer from ten services resolved out of the ServicesRegistry and exposes
 * that construction as a () -> GetAdPlayer factory. Most keys use an empty name and differ only by
 * class; the dispatcher is the one key named "default_dispatcher". The registry is queried only
 * inside invoke, so no service is fetched until a GetAdPlayer is requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal class CommonGetAdPlayerProvider(private val registry: ServicesRegistry) : () -> GetAdPlayer {
    /**
     * The scope is looked up under the AdPlayerScope class but cast to CoroutineScope, so the key
     * class and the parameter type differ. If that registration is not a CoroutineScope, the cast
     * throws ClassCastException.
     */
    override fun invoke() = CommonGetAdPlayer(
        registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
        registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        registry.resolveService(ServiceKey("", AdPlayerScope::class)) as CoroutineScope,
        registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
        registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
        registry.resolveService(ServiceKey("", OfferwallManager::class)) as OfferwallManager,
        registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
        registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource
    )
}
