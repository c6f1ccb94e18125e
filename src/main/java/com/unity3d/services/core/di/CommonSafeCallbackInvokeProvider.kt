/*
 * Supplies a CommonSafeCallbackInvoke as a () -> SafeCallbackInvoke factory, bound to the
 * "main_dispatcher" dispatcher rather than the "default_dispatcher" one that the other providers
 * here resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonSafeCallbackInvoke
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import kotlinx.coroutines.CoroutineDispatcher

internal class CommonSafeCallbackInvokeProvider(private val registry: ServicesRegistry) : () -> SafeCallbackInvoke {
    override fun invoke() = CommonSafeCallbackInvoke(
        registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
    )
}
