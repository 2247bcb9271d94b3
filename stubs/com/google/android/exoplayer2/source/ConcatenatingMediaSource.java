/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A playlist of sources, one window each. */
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    public int getSize() {
        return mediaSources.length;
    }
}
