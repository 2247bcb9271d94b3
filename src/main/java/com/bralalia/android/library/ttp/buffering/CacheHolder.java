/*
 * Lazily creates a single process-wide SimpleCache in the "media" subfolder of the app cache
 * directory, with least-recently-used eviction. The size limit of the first call is kept, and
 * later limits are ignored.
 */
package com.bralalia.android.library.ttp.buffering;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheHolder {

    static SimpleCache sharedCache;

    public static SimpleCache getSharedCache(Context context, long maxCacheBytes) {

        if (sharedCache == null) {
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheBytes);
            sharedCache = new SimpleCache(new File(context.getCacheDir(), "media"), evictor);
        }

        return sharedCache;
    }
}
