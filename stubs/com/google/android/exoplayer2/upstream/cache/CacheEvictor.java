/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Evicts cached media. */
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
