/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The buffer allocator; as no media is loaded, nothing is ever allocated. */
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }

    public void setTargetBufferSize(int targetBufferSize) {
    }

    public int getTotalBytesAllocated() {
        // Always 0 here, unlike ExoPlayer.
        return 0;
    }

    public void reset() {
    }
}
