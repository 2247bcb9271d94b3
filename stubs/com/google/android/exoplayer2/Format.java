/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A track format (the audio renditions an HLS master playlist declares). */
package com.google.android.exoplayer2;

public final class Format {

    public final String id;
    public final String language;
    public final int width;
    public final int height;

    public Format(String id, String language, int width, int height) {
        this.id = id;
        this.language = language;
        this.width = width;
        this.height = height;
    }
}
