/*
 * Builds the player view hierarchy in code: a root RelativeLayout holding a player wrapper and an
 * overlay wrapper. The player wrapper contains the PlayerView, an optional watermark, and hidden
 * ad and skip labels. XML attributes override the default sizes and flags before the layout is
 * chosen. Full-screen mode lays the overlay over the bottom of the player, and inline mode sizes
 * the player from attributes and stacks the overlay below it. Click events on the thumbnail, skip
 * label and play button are forwarded to the TTPlayer2 set through setPlayer. While the controller
 * is showing in full-screen mode, the overlay is hidden.
 */
package com.bralalia.android.library.ttp.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralalia.android.library.ttp.ResourceIds.DimenIds;
import com.bralalia.android.library.ttp.ResourceIds.DrawableIds;
import com.bralalia.android.library.ttp.ResourceIds.IdIds;
import com.bralalia.android.library.ttp.ResourceIds.StyleableIds;
import com.bralalia.android.library.ttp.player.TTPlayer2;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public class TTPlayerLayout2 extends RelativeLayout implements View.OnClickListener, PlayerControlView.VisibilityListener {

    public PlayerView playerView;
    public ImageView thumbnailView;
    public TextView watermark;
    public TextView adLabel;
    public TextView skipLabel;
    public RelativeLayout overlayWrapper;
    public View bigPlayButton;
    public DefaultTimeBar timeBar;

    /**
     * These sizes are in pixels, or the negative MATCH_PARENT/WRAP_CONTENT constants. Inline
     * layout and the thumbnail use them, while full-screen layout ignores them.
     */
    int playerWidth;
    int playerHeight;
    int overlayWidth;
    int overlayHeight;
    RelativeLayout playerWrapper;
    Context context;
    TTPlayer2 player;
    ProgressBar bufferProgress;
    private int height;
    private int width;
    public boolean autoPlay;
    public boolean fullScreen;
    public boolean showWatermark;
    public String mediaUrl;

    public TTPlayerLayout2(Context context) {
        this(context, null);
    }

    public TTPlayerLayout2(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the wrappers are sized, because the layout methods use them. The
     * player wrapper is added before the overlay, so the overlay is drawn above it. The labels are
     * added after the PlayerView, so they sit on top of the video.
     */
    public TTPlayerLayout2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        this.playerWrapper = new RelativeLayout(context);
        this.playerWrapper.setId(IdIds.tt_player_wrapper_id);

        this.overlayWrapper = new RelativeLayout(context);
        this.overlayWrapper.setId(IdIds.tt_player_overlay_wrapper_id);

        this.playerWidth = LayoutParams.MATCH_PARENT;
        this.playerHeight = LayoutParams.MATCH_PARENT;
        this.overlayWidth = LayoutParams.MATCH_PARENT;
        this.overlayHeight = LayoutParams.WRAP_CONTENT;
        this.fullScreen = true;
        this.showWatermark = true;


        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TTPlayerLayout, 0, 0);
            try {
                this.mediaUrl = typedArray.getString(StyleableIds.TTPlayerLayout_tt_media_url);
                this.autoPlay = typedArray.getBoolean(StyleableIds.TTPlayerLayout_tt_auto_play_media, false);
                // getDimension returns a float pixel size. When the attribute is absent, the
                // default MATCH_PARENT (-1) comes back as -1.0 and is cast back to -1, keeping the
                // constant.
                this.playerWidth = (int) typedArray.getDimension(StyleableIds.TTPlayerLayout_tt_player_width, LayoutParams.MATCH_PARENT);
                this.playerHeight = (int) typedArray.getDimension(StyleableIds.TTPlayerLayout_tt_player_height, LayoutParams.MATCH_PARENT);
                this.fullScreen = typedArray.getBoolean(StyleableIds.TTPlayerLayout_tt_is_player_full_screen, true);
                this.showWatermark = typedArray.getBoolean(StyleableIds.TTPlayerLayout_tt_show_watermark, true);
                this.overlayWidth = (int) typedArray.getDimension(StyleableIds.TTPlayerLayout_tt_player_overlay_width, LayoutParams.MATCH_PARENT);
                this.overlayHeight = (int) typedArray.getDimension(StyleableIds.TTPlayerLayout_tt_player_overlay_height, LayoutParams.WRAP_CONTENT);
            } finally {
                // Recycling happens in finally, so the TypedArray is returned even if reading an
                // attribute throws.
                typedArray.recycle();
            }
        }

        addView(playerWrapper);
        addView(overlayWrapper);

        initPlayer(attrs);

        if (this.fullScreen) {
            layoutFullScreen();
        } else {
            layoutInline();
        }

        addWatermark();
        addAdLabel();
        addSkipLabel();
    }

    private void initPlayer(AttributeSet attrs) {
        // The same attributes are passed on so that PlayerView attributes set in XML on this
        // layout also apply to the inner view.
        playerView = new PlayerView(context, attrs);
        FrameLayout.LayoutParams playerLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(playerLayoutParams);
        // This depends on the PlayerView having at least two children. getChildAt returns null
        // otherwise, and this call would throw.
        playerView.getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
        playerView.hideController();
        // Registering this class drives onVisibilityChange, which shows or hides the overlay with
        // the controller.
        playerView.setControllerVisibilityListener(this);
        playerWrapper.addView(playerView);

        // findViewById returns null if the controller layout has no view with this id, and timeBar
        // then stays null.
        timeBar = (DefaultTimeBar) playerView.findViewById(IdIds.exo_progress);
    }

    void layoutFullScreen() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerWrapper.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The overlay is aligned to the bottom edge of the player wrapper, so in full-screen mode
        // it overlaps the lower part of the video instead of taking extra space.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, playerWrapper.getId());
        overlayWrapper.setGravity(Gravity.CENTER);
        overlayWrapper.setLayoutParams(layoutParams);
        playerView.hideController();
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    void layoutInline() {
        // playerWidth and playerHeight are used here, so inline mode respects the XML sizes, and
        // the overlay is placed BELOW so it does not cover the video.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        playerWrapper.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(overlayWidth, overlayHeight);
        layoutParams.addRule(RelativeLayout.BELOW, playerWrapper.getId());
        overlayWrapper.setGravity(Gravity.CENTER);
        overlayWrapper.setLayoutParams(layoutParams);
    }

    /**
     * GONE also removes the view from layout measurement, unlike INVISIBLE. A null view is
     * ignored, which covers a watermark that was never created.
     */
    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    void addWatermark() {
        // When the watermark is disabled, the watermark field stays null.
        if (!showWatermark) {
            return;
        }
        watermark = new TextView(context);
        watermark.setId(IdIds.tt_player_default_watermark_id);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The watermark is pinned to the bottom-right corner of the player wrapper.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        watermark.setLayoutParams(layoutParams);
        watermark.setBackgroundColor(Color.parseColor("#44111111"));
        watermark.setTextColor(Color.parseColor("#ccffffff"));
        watermark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        watermark.setPadding(
                context.getResources().getDimensionPixelSize(DimenIds.tt_watermark_padding_left),
                context.getResources().getDimensionPixelSize(DimenIds.tt_watermark_padding_top),
                context.getResources().getDimensionPixelSize(DimenIds.tt_watermark_padding_right),
                context.getResources().getDimensionPixelSize(DimenIds.tt_watermark_padding_bottom)
        );
        watermark.setText("Powered by SAMPLECAST");
        playerWrapper.addView(watermark);
    }

    void addAdLabel() {
        adLabel = new TextView(context);
        adLabel.setId(IdIds.tt_player_ad_label_id);
        // The ad label has no alignment rules, so it sits in the top-left corner of the player
        // wrapper. It starts hidden.
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabel.setLayoutParams(layoutParams);
        adLabel.setBackgroundColor(Color.parseColor("#111111"));
        adLabel.setTextColor(Color.parseColor("#eeeeee"));
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        adLabel.setPadding(
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_left),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_top),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_right),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_bottom)
        );
        adLabel.setText("Ad");
        hideView(adLabel);
        playerWrapper.addView(adLabel);
    }

    void addSkipLabel() {
        skipLabel = new TextView(context);
        skipLabel.setId(IdIds.tt_player_skip_label_id);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The skip label sits at the top right. It reuses the ad label padding dimensions and
        // starts hidden, and clicks reach the player only after enableSkip.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipLabel.setLayoutParams(layoutParams);
        skipLabel.setBackgroundColor(Color.parseColor("#111111"));
        skipLabel.setTextColor(Color.parseColor("#eeeeee"));
        skipLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        skipLabel.setPadding(
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_left),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_top),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_right),
                context.getResources().getDimensionPixelSize(DimenIds.tt_ad_label_padding_bottom)
        );
        skipLabel.setText("SKIP");
        hideView(skipLabel);
        playerWrapper.addView(skipLabel);
    }

    public void showBuffering() {

        // Calling this repeatedly creates only one spinner. It is added to the root, not to the
        // player wrapper, so it is centred over the whole layout and drawn above the views added
        // before it.
        if (bufferProgress == null) {
            bufferProgress = new ProgressBar(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bufferProgress.setLayoutParams(layoutParams);
            bufferProgress.setIndeterminateDrawable(context.getResources().getDrawable(DrawableIds.buffer_progress_bar));
            addView(bufferProgress);
        }
    }

    public void hideBuffering() {
        if (bufferProgress != null) {
            removeView(bufferProgress);
            // Clearing the field lets the next showBuffering create and add a fresh spinner.
            bufferProgress = null;
        }
    }

    @Keep
    public ImageView getMediaThumbnailView() {
        // Each call creates and adds a new ImageView, so repeated calls stack thumbnails. The view
        // is sized with the inline dimensions even in full-screen mode.
        thumbnailView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        thumbnailView.setLayoutParams(params);
        this.addView(thumbnailView);
        thumbnailView.setOnClickListener(this);
        return thumbnailView;
    }

    public void enableSkip() {
        // A click on the skip label is forwarded to the player through onClick.
        skipLabel.setOnClickListener(this);
    }

    public void disableSkip() {
        skipLabel.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        // Clicks before setPlayer has been called are dropped.
        if (player != null) {
            player.onViewClick(view);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The overlay is hidden only while the controller is visible in full-screen mode, where
        // both share the bottom edge. In inline mode it is always shown.
        if (visibility == View.VISIBLE && fullScreen) {
            hideView(overlayWrapper);
        } else {
            showView(overlayWrapper);
        }
    }

    public void setBigPlayButton(View bigPlayButton) {
        // A null button is ignored. Calling this twice adds a second view, and the first one stays
        // in the layout.
        if (bigPlayButton == null) {
            return;
        }
        this.bigPlayButton = bigPlayButton;
        this.addView(this.bigPlayButton);
        this.bigPlayButton.setOnClickListener(this);
    }

    public void setPlayer(TTPlayer2 player) {
        this.player = player;
    }

    @Keep
    public void setPlayerFullScreen(boolean fullScreen) {
        // Only the layout params are reapplied; the XML attributes are not read again, so inline
        // mode uses the sizes read at construction.
        this.fullScreen = fullScreen;
        if (fullScreen) {
            layoutFullScreen();
        } else {
            layoutInline();
        }
    }
}
