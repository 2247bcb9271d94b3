/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Playback speed and pitch (never changed here). */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
