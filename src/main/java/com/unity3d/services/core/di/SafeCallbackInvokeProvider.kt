/*
 * Supplies SafeCallbackInvoke as a CommonSafeCallbackInvoke built with the b0_2 registered under
 * main_dispatcher, unlike the default_dispatcher used by several other providers here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonSafeCallbackInvoke
import com.unity3d.ads.core.domain.SafeCallbackInvoke

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class SafeCallbackInvokeProvider(private val registry: ServicesRegistry) : Function0<SafeCallbackInvoke> {
  override fun invoke(): SafeCallbackInvoke = CommonSafeCallbackInvoke(
    mainDispatcher = (registry.resolveService(ServiceKey(name = "main_dispatcher", clazz = b0_2::class)) as b0_2)
  )
}
