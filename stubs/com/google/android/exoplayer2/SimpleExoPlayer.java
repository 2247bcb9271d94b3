/* Stand-in for ExoPlayer 2.8's SimpleExoPlayer (ExoPlayer is not served here). It decodes no media. It keeps the
 * prepared windows (one per source of a ConcatenatingMediaSource, else one), the current window, playWhenReady, the
 * playback state, the repeat and shuffle modes, and a position that runs with SystemClock.elapsedRealtime() while
 * READY and playing; every window lasts WINDOW_DURATION_MS. Listeners hear the changes as in ExoPlayer 2.8: state
 * changes (prepare and seeks go BUFFERING, then READY on the main looper), seeks, and at the end of a window (a
 * Handler on the main looper) a period transition to the next window by repeat/shuffle mode, or STATE_ENDED.
 * Preparing a source maps its tracks on the track selector (an HLS source's audio renditions on the audio renderer;
 * none for other sources), and listeners hear them in onTracksChanged before READY. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /** The nominal duration of every window (no media is read). */
    public static final long WINDOW_DURATION_MS = 180000L;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MappingTrackSelector trackSelector;
    private final LoadControl loadControl;
    private TrackGroupArray trackGroups = new TrackGroupArray();
    private int windowCount;
    private int windowIndex;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean shuffleModeEnabled;
    private long basePositionMs;
    private long baseRealtimeMs;

    private final Runnable readyRunnable = () -> {
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
            listener.onTracksChanged(trackGroups, new TrackSelectionArray());
        }
        setPlaybackState(STATE_READY);
    };

    private final Runnable seekProcessedRunnable = () -> {
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    };

    private final Runnable windowEndRunnable = this::onWindowEnd;

    SimpleExoPlayer(MappingTrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        windowCount = mediaSource instanceof ConcatenatingMediaSource ? ((ConcatenatingMediaSource) mediaSource).getSize() : 1;
        windowIndex = shuffleOrder().get(0);
        setPosition(0);
        trackGroups = mediaSource instanceof HlsMediaSource ? ((HlsMediaSource) mediaSource).readAudioTrackGroups() : new TrackGroupArray();
        trackSelector.onTracksMapped(new TrackGroupArray(), trackGroups);
        loadControl.onPrepared();
        buffer();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            setPosition(getCurrentPosition());
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            scheduleWindowEnd();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        setPosition(positionMs);
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState != STATE_IDLE) {
            buffer();
        }
        handler.post(seekProcessedRunnable);
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (playbackState == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - baseRealtimeMs;
        }
        return Math.max(0, Math.min(position, WINDOW_DURATION_MS));
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        // Fixed for every window here; ExoPlayer reports the media's own duration.
        return windowCount == 0 ? 0 : WINDOW_DURATION_MS;
    }

    public int getBufferedPercentage() {
        // Fully buffered here once prepared; ExoPlayer reports how far loading has got.
        return windowCount == 0 ? 0 : 100;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (this.shuffleModeEnabled != shuffleModeEnabled) {
            this.shuffleModeEnabled = shuffleModeEnabled;
            for (EventListener listener : listeners) {
                listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }
        }
    }

    public boolean getShuffleModeEnabled() {
        return shuffleModeEnabled;
    }

    /** The renderers of DefaultRenderersFactory: video first, then audio. */
    public int getRendererType(int index) {
        // Any index but 0 gives audio here; ExoPlayer's default factory also builds text and
        // metadata renderers after the audio ones.
        return index == 0 ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO;
    }

    public Format getVideoFormat() {
        // Always null here; ExoPlayer gives the format of the video track being played.
        return null;
    }

    public void stop() {
        handler.removeCallbacks(readyRunnable);
        loadControl.onStopped();
        if (playbackState != STATE_IDLE) {
            setPlaybackState(STATE_IDLE);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        loadControl.onReleased();
        playbackState = STATE_IDLE;
    }

    private void setPosition(long positionMs) {
        basePositionMs = positionMs;
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void buffer() {
        handler.removeCallbacks(readyRunnable);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(readyRunnable);
    }

    private void setPlaybackState(int playbackState) {
        setPosition(getCurrentPosition());
        this.playbackState = playbackState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleWindowEnd();
    }

    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEndRunnable);
        if (playbackState == STATE_READY && playWhenReady) {
            handler.postDelayed(windowEndRunnable, WINDOW_DURATION_MS - getCurrentPosition());
        }
    }

    private void onWindowEnd() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return;
        }
        if (getCurrentPosition() < WINDOW_DURATION_MS) {
            scheduleWindowEnd();
            return;
        }
        List<Integer> order = shuffleOrder();
        int next = order.indexOf(windowIndex) + 1;
        if (repeatMode == REPEAT_MODE_ONE) {
            next = order.indexOf(windowIndex);
        } else if (next == windowCount && repeatMode == REPEAT_MODE_ALL) {
            next = 0;
        }
        if (next >= windowCount) {
            setPlaybackState(STATE_ENDED);
            return;
        }
        windowIndex = order.get(next);
        setPosition(0);
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        }
        scheduleWindowEnd();
    }

    /** The play order of the windows: in turn, or with shuffle a fixed (seeded) permutation. */
    private List<Integer> shuffleOrder() {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < Math.max(windowCount, 1); i++) {
            order.add(i);
        }
        if (shuffleModeEnabled) {
            Collections.shuffle(order, new Random(0));
        }
        return order;
    }
}
