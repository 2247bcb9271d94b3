/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Writes media into a cache. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;

public final class CacheDataSink implements DataSink {

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
    }
}
