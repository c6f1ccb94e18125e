/*
 * Hands out whatever UnityAdsModule.mainDispatcher returns, with no registry lookups of its own.
 */
package com.unity3d.services.core.di

import kotlin.jvm.functions.Function0

import lg.b0_2

internal class MainDispatcherProvider(private val module: UnityAdsModule) : Function0<b0_2> {
  override fun invoke(): b0_2 = module.mainDispatcher()
}
