/*
 * Assembles an AndroidRemoteCacheDataSource and returns it as a CacheDataSource. Its four
 * dependencies come from the registry: the io_dispatcher CoroutineDispatcher, CreateFile,
 * GetFileExtensionFromUrl and the HttpClient.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.services.core.network.core.HttpClient
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda60 internal constructor(private val registry: ServicesRegistry) : Lambda<CacheDataSource>(0), Function0<CacheDataSource> {
    /**
     * The arguments are resolved left to right in the constructor's order, and each cast fails
     * with ClassCastException if an entry has another type.
     */
    override fun invoke(): CacheDataSource = AndroidRemoteCacheDataSource(this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher, this.registry.resolveService<CreateFile>(ServiceKey("", CreateFile::class)) as CreateFile, this.registry.resolveService<GetFileExtensionFromUrl>(ServiceKey("", GetFileExtensionFromUrl::class)) as GetFileExtensionFromUrl, this.registry.resolveService<HttpClient>(ServiceKey("", HttpClient::class)) as HttpClient)
}
