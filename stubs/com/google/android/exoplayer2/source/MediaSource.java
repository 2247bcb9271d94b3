/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A media source: one window of the playlist. */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
