/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. An HTTP data source (nothing is fetched) and its default timeouts. */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource implements DataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
}
