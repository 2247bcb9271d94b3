/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Constants the project and the stand-in use. */
package com.google.android.exoplayer2;

public final class C {

    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;

    private C() {
    }
}
