/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The factory type of the player's renderers. */
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
