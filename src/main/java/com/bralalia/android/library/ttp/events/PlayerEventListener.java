package com.bralalia.android.library.ttp.events;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerEventListener {

    void onMediaUrlChanged(String mediaUrl);

    void onPlaybackStateChanged(int state);

    void onPlayWhenReadyChanged(boolean playWhenReady);

    void onPlaybackPaused();

    void onPlayerError(ExoPlaybackException error);

    void onRepeatModeChanged(int repeatMode);

    void onLoadingChanged(boolean isLoading);

    void onPlaybackStarted();

    void onPlaybackStopped();

    void onRenderedFirstFrame();
}
