/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A media cache. */
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
