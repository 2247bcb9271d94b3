/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Makes data sources from its base factory. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        // Returns the base factory's source as it is; ExoPlayer wraps it in a DefaultDataSource
        // that also reads files, assets and content URIs.
        return baseDataSourceFactory.createDataSource();
    }
}
