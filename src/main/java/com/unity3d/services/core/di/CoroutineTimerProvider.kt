/*
 * Supplies the CoroutineTimer interface through its CommonCoroutineTimer implementation, so
 * callers asking for CoroutineTimer receive that class built with the default_dispatcher b0_2.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class CoroutineTimerProvider(private val registry: ServicesRegistry) : Function0<CoroutineTimer> {
  override fun invoke(): CoroutineTimer = CommonCoroutineTimer(
    defaultDispatcher = (registry.resolveService(ServiceKey(name = "default_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
