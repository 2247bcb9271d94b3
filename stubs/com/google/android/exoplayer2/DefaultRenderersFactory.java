/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The default renderers (nothing is rendered). */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
