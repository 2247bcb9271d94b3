/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A progressive media file (one window; nothing is read from it). */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            // The URI is ignored here.
            return new ExtractorMediaSource();
        }
    }
}
