/*
 * Callbacks for player events: interactive actions, buffered percentage, source loading changes,
 * pause, start, stop and idle states, errors, the track window index and whether the media set is
 * a playlist.
 */
package com.bralalia.android.library.ttp.events;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerEventListener {

    void onInteractiveAction(String action);

    void onBuffering(int bufferedPercentage);

    void onSourceLoadingChanged(boolean isLoading);

    void onPlaybackPaused();

    void onPlayerError(ExoPlaybackException error);

    void onTrackChanged(int windowIndex);

    void onMediaSet(boolean isPlaylist);

    void onPlaybackStarted();

    void onPlaybackStopped();

    void onPlayerIdle();
}
