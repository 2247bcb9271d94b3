/*
 * Builds data sources that read media through a disk cache shared across the app, fetching misses
 * from the given upstream factory. Each created CacheDataSource serves cached spans with a
 * FileDataSource and writes newly fetched data through a CacheDataSink in fragments of
 * fragmentSize bytes. The cache itself comes from CacheHolder, so every source created here uses
 * the same SimpleCache.
 */
package com.bralalia.android.library.ttp.buffering;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class CacheDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DefaultDataSourceFactory upstreamFactory;
    private final long maxCacheBytes;
    private final long fragmentSize;

    public CacheDataSourceFactory(Context context, DefaultDataSourceFactory upstreamFactory, long fragmentSize, long maxCacheBytes) {
        this.context = context;
        this.upstreamFactory = upstreamFactory;
        this.fragmentSize = fragmentSize;
        this.maxCacheBytes = maxCacheBytes;
    }

    @Override
    public DataSource createDataSource() {
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheBytes);
        // maxCacheBytes sizes the cache only if this is the first call anywhere to CacheHolder;
        // later calls return the existing cache unchanged.
        SimpleCache cache = CacheHolder.getSharedCache(context, maxCacheBytes);
        return new CacheDataSource(
                cache,
                upstreamFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(cache, fragmentSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE,
                new CacheDataSource.EventListener() {
                    @Override
                    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {

                    }

                    @Override
                    public void onCacheIgnored(int reason) {

                    }
                });
    }
}
