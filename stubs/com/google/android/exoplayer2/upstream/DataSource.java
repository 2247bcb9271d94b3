/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A source of media data, and its factory. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }
}
