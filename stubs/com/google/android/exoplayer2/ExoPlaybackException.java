/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The error a player reports to Player.EventListener.onPlayerError. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
