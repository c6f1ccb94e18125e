/*
 * Creates the CoroutineScope returned by the module's initCoroutineScope. It passes in the
 * ISDKDispatchers, the CoroutineExceptionHandler keyed sdk and the Job keyed public_job, all from
 * the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitialize1Lambda7 internal constructor(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {
    /**
     * All three lookups happen on every invoke, and the Job passed in is whatever the registry
     * holds under public_job.
     */
    override fun invoke(): CoroutineScope = module.initCoroutineScope(this.registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, this.registry.resolveService<CoroutineExceptionHandler>(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler, this.registry.resolveService<Job>(ServiceKey("public_job", Job::class)) as Job)
}
