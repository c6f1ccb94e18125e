/*
 * Supplies a CommonCoroutineTimer as a () -> CoroutineTimer factory, built on the dispatcher
 * registered under the "default_dispatcher" name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer
import kotlinx.coroutines.CoroutineDispatcher

internal class CommonCoroutineTimerProvider(private val registry: ServicesRegistry) : () -> CoroutineTimer {
    override fun invoke() = CommonCoroutineTimer(
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
    )
}
