/*
 * A no-argument provider that returns the module's defaultDispatcher, with no registry lookups.
 */
package com.unity3d.services.core.di

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda3 internal constructor(private val module: UnityAdsModule) : Lambda<CoroutineDispatcher>(0), Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher = module.defaultDispatcher()
}
