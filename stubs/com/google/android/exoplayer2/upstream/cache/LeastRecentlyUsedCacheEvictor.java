/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Evicts the least recently used media beyond a size. */
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
