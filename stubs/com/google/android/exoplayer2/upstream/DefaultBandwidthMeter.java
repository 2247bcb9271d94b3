/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The default bandwidth meter. */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
