/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Reads media through a cache, and its listener type. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;

    public interface EventListener {

        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);

        void onCacheIgnored(int reason);
    }

    /**
     * Every argument is ignored here; ExoPlayer's source reads through the cache and writes to the
     * sink.
     */
    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, DataSink cacheWriteDataSink,
                           int flags, EventListener eventListener) {
    }
}
