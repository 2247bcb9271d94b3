/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. Hears about data transfers (none happen here). */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {

    void onTransferStart(Object source, DataSpec dataSpec);

    void onBytesTransferred(Object source, int bytesTransferred);

    void onTransferEnd(Object source);
}
