/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The playback controller: a frame holding the time bar (id exo_progress), and its visibility listener type. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    public PlayerControlView(Context context) {
        super(context);
        DefaultTimeBar timeBar = new DefaultTimeBar(context, null);
        timeBar.setId(R.id.exo_progress);
        addView(timeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
