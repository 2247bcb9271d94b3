/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A cache in a folder (nothing is cached here). */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {

    /**
     * Nothing is created in cacheDir, unlike ExoPlayer, which makes the folder.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
    }
}
