/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. A local file data source. */
package com.google.android.exoplayer2.upstream;

public final class FileDataSource implements DataSource {
}
