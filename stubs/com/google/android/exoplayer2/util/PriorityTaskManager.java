/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Orders loading tasks by priority (nothing loads here). */
package com.google.android.exoplayer2.util;

public final class PriorityTaskManager {

    /**
     * Priorities are not tracked, unlike ExoPlayer, so no task ever waits.
     */
    public void add(int priority) {
    }

    public void remove(int priority) {
    }
}
