/*
 * Decides when the player keeps loading media and when playback may start, with the minimum and
 * maximum buffer durations scaled by the static bufferMultiplier. onTracksSelected sets a byte
 * target on the DefaultAllocator. Each shouldContinueLoading call compares the buffered duration
 * with the microsecond bounds and the allocated bytes with that target, and keeps isLoading as
 * state between calls. Loading transitions add or remove priority 0 on an optional
 * PriorityTaskManager, and each call posts the buffered duration to an optional listener through
 * the given Handler. onPrepared, onStopped and onReleased clear this state, and the last two also
 * reset the allocator.
 */
package com.bralalia.android.library.ttp.buffering;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

public final class BufferLoadControl implements LoadControl {

    public interface BufferedPositionListener {

        void onBufferedPosition(long bufferedDurationUs);
    }
    /**
     * Public and static, so every instance shares it. It is read when an instance is constructed
     * (minimum and maximum) and again on each onTracksSelected call (video byte target). With the
     * value 4, a 15000 ms minimum becomes 60,000,000 µs.
     */
    public static int bufferMultiplier = 4;
    private final DefaultAllocator allocator;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final PriorityTaskManager priorityTaskManager;

    private boolean isLoading;
    private int targetBufferSize;

    private BufferedPositionListener positionListener;
    private Handler handler;

    /**
     * Uses the default durations and has no listener and no priority manager, so buffered
     * positions are never reported.
     */
    public BufferLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    /**
     * Reports are posted only when both the listener and the handler are non-null.
     */
    public BufferLoadControl(BufferedPositionListener positionListener, Handler handler) {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));

        this.positionListener = positionListener;
        this.handler = handler;
    }

    public BufferLoadControl(DefaultAllocator allocator) {
        this(allocator, 15000, 30000, 2500L, 5000L);
    }

    public BufferLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, null);
    }

    /**
     * Only the minimum and maximum are scaled. With the defaults and a multiplier of 4 this gives
     * a 60 s minimum and a 120 s maximum, while the start thresholds stay at 2.5 s and, after a
     * rebuffer, 5 s.
     */
    public BufferLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs, PriorityTaskManager priorityTaskManager) {
        this.allocator = allocator;
        this.minBufferUs = bufferMultiplier * minBufferMs * 1000L;
        this.maxBufferUs = bufferMultiplier * maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.priorityTaskManager = priorityTaskManager;
    }

    @Override
    public void onPrepared() {
        this.resetBuffer(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        // The target is rebuilt from zero on every selection, so earlier selections do not add up.
        this.targetBufferSize = 0;

        // The renderer at index i is paired with the selection at the same index; a null selection
        // means that renderer contributes no bytes.
        for (int i = 0; i < renderers.length; ++i) {
            if (trackSelectionArray.get(i) != null) {
                // Regular target buffer value
                this.targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());

                // Video tracks multiply the target buffer size
                if (renderers[i].getTrackType() == C.TRACK_TYPE_VIDEO) {
                    // This multiplies the running total, so the order of renderers changes the
                    // result. With audio size A before video size V the target is (A+V)×4, but
                    // with video first it is 4V+A.
                    this.targetBufferSize *= bufferMultiplier;
                }
            }
        }

        this.allocator.setTargetBufferSize(this.targetBufferSize);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        long minPlaybackBuffer = rebuffering ? this.bufferForPlaybackAfterRebufferUs : this.bufferForPlaybackUs;

        // A threshold of zero or less lets playback start at once. When rebuffering with the 5000
        // ms default, at least 5,000,000 µs must be buffered.
        return minPlaybackBuffer <= 0L || bufferedDurationUs >= minPlaybackBuffer;
    }

    @Override
    public boolean shouldContinueLoading(long bufferDurationUs, float playbackSpeed) {
        int state = this.getBufferState(bufferDurationUs);
        boolean targetBufferReached = this.allocator.getTotalBytesAllocated() >= this.targetBufferSize;
        boolean wasLoading = this.isLoading;

        // Below the minimum, loading always runs. Above the maximum, it always stops. In between,
        // it continues only if it was already loading and the allocator is still under the byte
        // target. Loading that starts below the minimum therefore runs on until it passes the
        // maximum or fills the target, and once stopped it stays stopped until the buffer drops
        // below the minimum again.
        this.isLoading = state == 2 || state == 1 && this.isLoading && !targetBufferReached;

        // The manager is touched only on transitions, so each add is matched by exactly one
        // remove.
        if (this.priorityTaskManager != null && this.isLoading != wasLoading) {
            if (this.isLoading) {
                this.priorityTaskManager.add(0);
            } else {
                this.priorityTaskManager.remove(0);
            }
        }

        // A post is made on every loading query, and the listener runs on the handler's thread
        // with the duration captured at the time of the call.
        if (this.positionListener != null && handler != null) {
            handler.post(() -> {
                this.positionListener.onBufferedPosition(bufferDurationUs);
            });
        }

        return this.isLoading;
    }

    /**
     * Returns 0 when the duration is above the maximum, 2 when it is below the minimum, and 1 for
     * the inclusive range in between.
     */
    private int getBufferState(long bufferDurationUs) {
        if (bufferDurationUs > this.maxBufferUs) {
            return 0;
        } else {
            return bufferDurationUs < this.minBufferUs ? 2 : 1;
        }
    }

    @Override
    public void onReleased() {
        this.resetBuffer(true);
    }

    @Override
    public void onStopped() {
        this.resetBuffer(true);
    }

    private void resetBuffer(boolean resetAllocator) {
        this.targetBufferSize = 0;
        // The priority must be released before isLoading is cleared; otherwise the next transition
        // check could not see that a registration is still open.
        if (this.priorityTaskManager != null && this.isLoading) {
            this.priorityTaskManager.remove(0);
        }

        this.isLoading = false;
        // onPrepared passes false and keeps current allocations. Stop and release pass true and
        // free them.
        if (resetAllocator) {
            this.allocator.reset();
        }

    }

    @Override
    public Allocator getAllocator() {
        return this.allocator;
    }

    /**
     * No back buffer is kept, so media behind the playback position is not retained.
     */
    @Override
    public long getBackBufferDurationUs() {
        return 0L;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }
}
