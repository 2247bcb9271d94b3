/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The selections per renderer. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
    }

    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
