/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The player's view, with ExoPlayer's children:
 * [0] the content frame (id exo_content_frame) where the video and the overlays go, [1] the overlay frame, [2] the
 * controller with the time bar (id exo_progress). No video is drawn. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private final PlayerControlView controller;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout contentFrame = new FrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The player is ignored here, so the controller never shows its state, unlike ExoPlayer's
     * view.
     */
    public void setPlayer(Player player) {
        // no video surface to attach the player to
    }

    public void hideController() {
        if (controller.getVisibility() == View.VISIBLE) {
            controller.setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(View.GONE);
            }
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
