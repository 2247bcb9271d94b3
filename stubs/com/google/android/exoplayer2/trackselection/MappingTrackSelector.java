/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Maps tracks to renderers: the player hands it the
 * track groups of each renderer as it prepares a source; null before the first source is prepared. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector extends TrackSelector {

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** The track groups of the prepared source, by renderer index. */
    public final void onTracksMapped(TrackGroupArray... rendererTrackGroups) {
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
    }

    public static final class MappedTrackInfo {

        public final int length;
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
            this.length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }
}
