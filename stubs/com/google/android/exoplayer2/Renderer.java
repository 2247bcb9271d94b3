/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A renderer, as LoadControl.onTracksSelected sees it. */
package com.google.android.exoplayer2;

public interface Renderer {

    int getTrackType();
}
