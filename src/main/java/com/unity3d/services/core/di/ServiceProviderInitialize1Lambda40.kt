/*
 * Builds an HttpClient by resolving the HttpClientProvider and invoking it with the argument true.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.runBlocking

internal class ServiceProviderInitialize1Lambda40 internal constructor(private val registry: ServicesRegistry) : Lambda<HttpClient>(0), Function0<HttpClient> {
    override fun invoke(): HttpClient {
            // The lookup and the call both run inside runBlocking, which returns only once the
            // block completes, so this invoke blocks its caller for that long.
            val httpClient: HttpClient = runBlocking {
                (this@ServiceProviderInitialize1Lambda40.registry.resolveService<HttpClientProvider>(ServiceKey("", HttpClientProvider::class)) as HttpClientProvider).invoke(true)
            }
            return httpClient
        }
}
