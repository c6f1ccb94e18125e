/*
 * Points Glide's LRU disk cache at the directory supplied by DiskCacheConfig. When that directory
 * is null, Glide keeps its default disk cache.
 */
package com.meldelin.shortplay.wrapper.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import cache.DiskCacheConfig;

import java.io.File;

/**
 * 自定义GlideModule
 */
@GlideModule
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheDir;
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.INSTANCE;
        diskCacheConfig.init(context);
        cacheDir = diskCacheConfig.getCacheDir();
        if (cacheDir != null) {
            // 1024 * 1024 * 1000 = 1,048,576,000 bytes, roughly 1000 MiB, used as the cache size
            // limit.
            int diskCacheSizeBytes = 1024 * 1024 * 1000;
            builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getPath(), diskCacheSizeBytes));
        }
    }

}
