/*
 * Assembles the GetAdPlayer use case as a CommonGetAdPlayer, wiring in ten dependencies that the
 * ServicesRegistry resolves on each invoke: the device info, session, open measurement and ad
 * repositories, SendDiagnosticEvent, the ScarManager and OfferwallManager, the
 * LifecycleDataSource, a b0_2 and the ad player scope.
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

import kotlin.jvm.functions.Function0

import lg.b0_2
import lg.f0_2

/**
 * Callers that ask for GetAdPlayer get the CommonGetAdPlayer implementation, hidden behind the
 * interface return type.
 */
internal class GetAdPlayerProvider(private val registry: ServicesRegistry) : Function0<GetAdPlayer> {
  /**
   * The adPlayerScope lookup keys on AdPlayerScope::class but casts to f0_2, so whatever is
   * registered under that key must also be an f0_2 at runtime or the cast throws
   * ClassCastException.
   */
  override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
    deviceInfoRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = DeviceInfoRepository::class)) as DeviceInfoRepository),
    sessionRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = SessionRepository::class)) as SessionRepository),
    sendDiagnosticEvent =
      (registry.resolveService(ServiceKey(name = "", clazz = SendDiagnosticEvent::class)) as SendDiagnosticEvent),
    defaultDispatcher =
      (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2),
    // The ad player scope is registered under AdPlayerScope and used as a plain coroutine scope.
    adPlayerScope =
      (registry.resolveService(ServiceKey(name = "", clazz = AdPlayerScope::class)) as f0_2),
    openMeasurementRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = OpenMeasurementRepository::class)) as OpenMeasurementRepository),
    scarManager =
      (registry.resolveService(ServiceKey(name = "", clazz = ScarManager::class)) as ScarManager),
    offerwallManager =
      (registry.resolveService(ServiceKey(name = "", clazz = OfferwallManager::class)) as OfferwallManager),
    adRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = AdRepository::class)) as AdRepository),
    lifecycleDataSource =
      (registry.resolveService(ServiceKey(name = "", clazz = LifecycleDataSource::class)) as LifecycleDataSource)
  )
}
