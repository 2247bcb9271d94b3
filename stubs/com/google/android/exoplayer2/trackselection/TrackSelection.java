/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A selected track, and the factory type of selections. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
