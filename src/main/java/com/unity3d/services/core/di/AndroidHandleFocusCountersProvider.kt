/*
 * Creates an AndroidHandleFocusCounters from the session and focus repositories, the
 * AndroidGetIsAdActivity check and a b0_2, all taken from the ServicesRegistry when invoke is
 * called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetIsAdActivity
import com.unity3d.ads.core.domain.AndroidHandleFocusCounters

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class AndroidHandleFocusCountersProvider(private val registry: ServicesRegistry) : Function0<AndroidHandleFocusCounters> {
  /**
   * Named arguments are evaluated in the order written, so SessionRepository is resolved first and
   * the default_dispatcher b0_2 last; an exception from any lookup or cast stops construction
   * before the later lookups run.
   */
  override fun invoke(): AndroidHandleFocusCounters = AndroidHandleFocusCounters(
    sessionRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = SessionRepository::class)) as SessionRepository),
    focusRepository =
      (registry.resolveService(ServiceKey(name = "", clazz = FocusRepository::class)) as FocusRepository),
    getIsAdActivity =
      (registry.resolveService(ServiceKey(name = "", clazz = AndroidGetIsAdActivity::class)) as AndroidGetIsAdActivity),
    dispatcher =
      (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
