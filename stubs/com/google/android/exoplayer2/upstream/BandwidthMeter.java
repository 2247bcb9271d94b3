/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Estimates the bandwidth. */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
