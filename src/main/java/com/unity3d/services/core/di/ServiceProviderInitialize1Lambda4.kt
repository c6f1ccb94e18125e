/*
 * A no-argument provider that returns whatever CoroutineDispatcher the module's ioDispatcher
 * gives, taking nothing from the registry.
 */
package com.unity3d.services.core.di

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda4 internal constructor(private val module: UnityAdsModule) : Lambda<CoroutineDispatcher>(0), Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher = module.ioDispatcher()
}
