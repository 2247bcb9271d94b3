/*
 * Groups the app's generated R constants into nested classes by resource kind: layouts, view ids,
 * drawables, dimensions and styleable entries. Each field copies the R value of the same name, so
 * library code reads names such as ResourceIds.IdIds.ad_option1, and renaming or removing one of
 * these resources in the app breaks compilation here. All values are resource ids or
 * attribute-array indexes, not sizes, colors or views; Resources, LayoutInflater or a TypedArray
 * must turn them into real values.
 */
package com.bralalia.android.library.ttp;

import com.sonymusic.remo_tamil_movie_songs.R;

/**
 * Resource ids the player library uses (ad overlay layouts, player view ids,
 * drawables, paddings and the TTPlayerLayout attributes), taken from the app's resources
 */
public class ResourceIds {

    /**
     * Layout resource ids, suitable for LayoutInflater.inflate.
     */
    public static class LayoutIds {
        public static final int tt_ad_layout_quiz = R.layout.tt_ad_layout_quiz;
        public static final int tt_ad_layout_call_to_action = R.layout.tt_ad_layout_call_to_action;
    }

    /**
     * View ids for findViewById on an inflated layout; findViewById returns null when that layout
     * holds no view with the id.
     */
    public static class IdIds {
        public static final int txt_ad_game_question = R.id.txt_ad_game_question;
        public static final int ad_option1 = R.id.ad_option1;
        public static final int ad_option2 = R.id.ad_option2;
        public static final int ad_option3 = R.id.ad_option3;
        public static final int ad_option4 = R.id.ad_option4;
        public static final int img_ad_c2a_image = R.id.img_ad_c2a_image;
        public static final int txt_ad_c2a_text = R.id.txt_ad_c2a_text;
        public static final int txt_ad_c2a_button = R.id.txt_ad_c2a_button;
        public static final int tt_player_skip_label_id = R.id.tt_player_skip_label_id;
        public static final int tt_player_wrapper_id = R.id.tt_player_wrapper_id;
        public static final int tt_player_overlay_wrapper_id = R.id.tt_player_overlay_wrapper_id;
        public static final int tt_player_default_watermark_id = R.id.tt_player_default_watermark_id;
        public static final int tt_player_ad_label_id = R.id.tt_player_ad_label_id;
        public static final int exo_progress = R.id.exo_progress;
    }

    /**
     * Drawable resource ids, turned into drawables by calls such as setBackgroundResource.
     */
    public static class DrawableIds {
        public static final int game_answered_correct_background = R.drawable.game_answered_correct_background;
        public static final int game_answered_incorrect_background = R.drawable.game_answered_incorrect_background;
        public static final int buffer_progress_bar = R.drawable.buffer_progress_bar;
    }

    /**
     * Dimension resource ids, not sizes; getResources().getDimensionPixelSize(id) turns one into
     * pixels for the current screen density.
     */
    public static class DimenIds {
        public static final int tt_watermark_padding_left = R.dimen.tt_watermark_padding_left;
        public static final int tt_watermark_padding_top = R.dimen.tt_watermark_padding_top;
        public static final int tt_watermark_padding_right = R.dimen.tt_watermark_padding_right;
        public static final int tt_watermark_padding_bottom = R.dimen.tt_watermark_padding_bottom;
        public static final int tt_ad_label_padding_left = R.dimen.tt_ad_label_padding_left;
        public static final int tt_ad_label_padding_top = R.dimen.tt_ad_label_padding_top;
        public static final int tt_ad_label_padding_right = R.dimen.tt_ad_label_padding_right;
        public static final int tt_ad_label_padding_bottom = R.dimen.tt_ad_label_padding_bottom;
    }

    public static class StyleableIds {
        /**
         * The attribute-id array to pass to obtainStyledAttributes; the int constants below are
         * positions within the returned TypedArray, not attribute ids.
         */
        public static final int[] TTPlayerLayout = R.styleable.TTPlayerLayout;
        /**
         * An index, so read it with TypedArray getters such as getString(index) or
         * getBoolean(index, fallback).
         */
        public static final int TTPlayerLayout_tt_media_url = R.styleable.TTPlayerLayout_tt_media_url;
        public static final int TTPlayerLayout_tt_auto_play_media = R.styleable.TTPlayerLayout_tt_auto_play_media;
        public static final int TTPlayerLayout_tt_player_width = R.styleable.TTPlayerLayout_tt_player_width;
        public static final int TTPlayerLayout_tt_player_height = R.styleable.TTPlayerLayout_tt_player_height;
        public static final int TTPlayerLayout_tt_is_player_full_screen = R.styleable.TTPlayerLayout_tt_is_player_full_screen;
        public static final int TTPlayerLayout_tt_show_watermark = R.styleable.TTPlayerLayout_tt_show_watermark;
        public static final int TTPlayerLayout_tt_player_overlay_width = R.styleable.TTPlayerLayout_tt_player_overlay_width;
        public static final int TTPlayerLayout_tt_player_overlay_height = R.styleable.TTPlayerLayout_tt_player_overlay_height;
    }
}
