/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Creates the stand-in SimpleExoPlayer. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // Non-mapping selectors throw here, unlike ExoPlayer.
        return new SimpleExoPlayer((MappingTrackSelector) trackSelector, loadControl);
    }
}
