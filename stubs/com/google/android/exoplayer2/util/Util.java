/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The user agent and default buffer sizes. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app's version name, which ExoPlayer puts after applicationName.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.4";
    }

    public static int getDefaultBufferSize(int trackType) {
        // Other and muxed types get 2 segments; ExoPlayer sums the muxed size and throws on
        // unknown types.
        return (trackType == C.TRACK_TYPE_VIDEO ? 200 : trackType == C.TRACK_TYPE_AUDIO ? 54 : 2) * C.DEFAULT_BUFFER_SEGMENT_SIZE;
    }
}
