/*
 * Builds the CacheRepository as an AndroidCacheRepository wired from nine registry lookups, and
 * returns the instance unchanged. The two CacheDataSource arguments share a type and differ only
 * by name, local and then remote, so their positions decide which source the repository treats as
 * which. The rest are the io_dispatcher CoroutineDispatcher, GetCacheDirectory, Context,
 * SessionRepository, CleanupDirectory, DownloadPriorityQueue and CreateFile.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetCacheDirectory
import com.unity3d.ads.core.domain.work.DownloadPriorityQueue
import com.unity3d.services.core.network.domain.CleanupDirectory
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitialize1Lambda70 internal constructor(private val registry: ServicesRegistry) : Lambda<CacheRepository>(0), Function0<CacheRepository> {
    override fun invoke(): CacheRepository {
            // Swapping the local and remote keys would still compile and pass both casts, since
            // both entries are CacheDataSource. Only the key strings keep them apart.
            val cacheRepository: CacheRepository = AndroidCacheRepository(this.registry.resolveService<CoroutineDispatcher>(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher, this.registry.resolveService<GetCacheDirectory>(ServiceKey("", GetCacheDirectory::class)) as GetCacheDirectory, this.registry.resolveService<CacheDataSource>(ServiceKey("local", CacheDataSource::class)) as CacheDataSource, this.registry.resolveService<CacheDataSource>(ServiceKey("remote", CacheDataSource::class)) as CacheDataSource, this.registry.resolveService<Context>(ServiceKey("", Context::class)) as Context, this.registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)) as SessionRepository, this.registry.resolveService<CleanupDirectory>(ServiceKey("", CleanupDirectory::class)) as CleanupDirectory, this.registry.resolveService<DownloadPriorityQueue>(ServiceKey("", DownloadPriorityQueue::class)) as DownloadPriorityQueue, this.registry.resolveService<CreateFile>(ServiceKey("", CreateFile::class)) as CreateFile)
            return cacheRepository
        }
}
