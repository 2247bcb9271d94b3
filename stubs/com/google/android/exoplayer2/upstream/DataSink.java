/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Where cached data is written. */
package com.google.android.exoplayer2.upstream;

public interface DataSink {
}
