/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Describes a data request. */
package com.google.android.exoplayer2.upstream;

public final class DataSpec {
}
