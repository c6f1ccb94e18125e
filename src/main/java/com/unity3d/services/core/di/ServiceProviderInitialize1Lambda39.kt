/*
 * Builds an HttpClient by resolving the HttpClientProvider from the registry and calling it with
 * no arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.runBlocking

internal class ServiceProviderInitialize1Lambda39 internal constructor(private val registry: ServicesRegistry) : Lambda<HttpClient>(0), Function0<HttpClient> {
    override fun invoke(): HttpClient {
            // runBlocking lets the provider be called from this plain function. It blocks the
            // calling thread until the block returns a client, which invoke then returns
            // unchanged.
            val httpClient: HttpClient = runBlocking {
                (this@ServiceProviderInitialize1Lambda39.registry.resolveService<HttpClientProvider>(ServiceKey("", HttpClientProvider::class)) as HttpClientProvider).invoke()
            }
            return httpClient
        }
}
