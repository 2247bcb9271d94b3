/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The base of track selectors. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
