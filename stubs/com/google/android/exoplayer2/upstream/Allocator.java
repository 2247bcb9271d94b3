/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Hands out media buffers. */
package com.google.android.exoplayer2.upstream;

public interface Allocator {
}
