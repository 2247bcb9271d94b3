/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Makes HTTP data sources. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }

    @Override
    public DataSource createDataSource() {
        // Every constructor argument is ignored; ExoPlayer hands the user agent and timeouts to
        // each source it makes.
        return new DefaultHttpDataSource();
    }
}
