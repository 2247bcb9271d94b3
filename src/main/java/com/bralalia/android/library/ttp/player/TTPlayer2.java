/*
 * Plays one video or a paged playlist through a single ExoPlayer and layers extras on it: insert
 * videos that temporarily replace the main content, overlay ads, interactive overlays placed in
 * percentages of the video frame, and audio clips on a separate MediaPlayer kept in step with the
 * video. A layout must be attached with switchPlayerView before setContentItem, which reads its
 * player view. While playing, a Handler polls every 700 ms for ads and inserts and every 100 ms
 * for overlays. The nested state listener starts and stops that polling, returns from inserts,
 * fetches more playlist pages and sends analytics events.
 */
package com.bralalia.android.library.ttp.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.annotation.Keep;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.AudioOverlay;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.bralalia.android.library.ttc.model.ContentVideoResponse;
import com.bralalia.android.library.ttc.model.InteractiveOverlay;
import com.bralalia.android.library.ttc.model.OverlayAds;
import com.bralalia.android.library.ttc.model.PersonalizationData;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.TTWebViewActivity;
import com.bralalia.android.library.ttp.ResourceIds;
import com.bralalia.android.library.ttp.layouts.TTPlayerLayout2;
import com.bralalia.android.library.ttp.events.PlayerEventListener;
import com.bralalia.android.library.ttp.buffering.BufferLoadControl;
import com.bralalia.android.library.ttp.buffering.CacheDataSourceFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.R;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTPlayer2{
    /**
     * URL most recently handed to setNewMedia, either the main content or the insert video now
     * playing; it is reported as video_url in analytics and reloaded by switchPlayerView.
     */
    private String currentUrl;
    private PlayerEventListener playerCallback;
    private TTPlayerLayout2 layout;
    /**
     * Playlist items in the same order as the windows of the source built by preparePlaylist, so a
     * player window index can be used directly as an index into this list.
     */
    private ArrayList<ContentLounge> contentList;
    /**
     * Index of the current playlist item; set by seekTo and setContentList and refreshed from the
     * player's window index on every position discontinuity.
     */
    private int playlistIndex;
    /**
     * True once a page of content has been loaded into contentList; setNewMedia resets it to
     * false. It selects the caching data source and the playlist branch of the analytics events.
     */
    public boolean isPlaylist;
    /**
     * Records that playback was running when audio focus was lost, so that only in that case is
     * playback resumed when focus returns.
     */
    private boolean resumeAfterFocusLoss = false;
    /**
     * Server-side item count from the last list response with a non-zero count, handed back
     * through getContentList.
     */
    private int totalCount;
    private Context context;
    private SimpleExoPlayer player;
    private InteractiveSDK sdk;
    /**
     * True while an insert video plays in place of the main content; the skip click and the ENDED
     * state both clear it and reload the main content.
     */
    private boolean insertVideoActive;
    /**
     * Main-content position in milliseconds saved when an insert starts or when the main content
     * pauses, used to resume the main content after the insert.
     */
    private long lastContentPosition;
    /**
     * Index into contentVideo's insert videos of the one armed or playing; -1 means none remains
     * for this content item.
     */
    private int insertVideoIndex = -1;
    /**
     * Page number sent with the next list request, taken from each accepted response; also drives
     * the prefetch threshold nextPage * 15 - 5.
     */
    private int nextPage = 0;
    private PersonalizationData personalization;
    /**
     * Overlay ids (also used as view tags) that showOverlay has handled and whose time window is
     * still current; recreated for each content item.
     */
    private ArrayList<String> overlayIds;
    private ArrayList<String> overlayIdsExtra;
    /**
     * ExoPlayer's content frame inside the layout's player view; overlay views are added here and
     * sized from its current width and height.
     */
    private FrameLayout overlayContainer;
    public ContentVideoResponse contentVideo;
    /**
     * Distinguishes the first ready-and-playing state of a content item, which logs
     * CONTENT_PLAY_START, from later ones, which log CONTENT_PLAY_RESUME.
     */
    private boolean contentStarted;
    /**
     * Non-null only while the polling runnables are scheduled; it is created on play and set back
     * to null on pause, release and new content, so null means not polling.
     */
    private Handler handler;
    private DefaultHttpDataSourceFactory httpDataSourceFactory;
    private CacheDataSourceFactory cacheDataSourceFactory;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Keeps a second page request from starting while one is outstanding; cleared in both the
     * success and failure callbacks.
     */
    private boolean isLoadingPage = false;
    public String folderIds;
    /**
     * Window index seen at the previous discontinuity, so a seek only logs a content view when it
     * lands on a different item.
     */
    private int lastWindowIndex = -1;
    /**
     * Languages in the same order as the ids returned by getAudioTrackIds, so setAudioLanguage can
     * map an index from that list back to a language.
     */
    private ArrayList<String> audioLanguages;
    /**
     * Session id sent with play events; defaults to the construction time in milliseconds unless
     * setUniqueId replaces it.
     */
    private String uniqueId;
    private TransferListener transferListener;
    /**
     * Separate MediaPlayer for audio overlays; created in setContentItem only when the
     * personalization data has audio entries, and null otherwise.
     */
    private MediaPlayer audioPlayer;
    private Activity activity;
    private String currentAudioId;
    /**
     * Audio overlay position in milliseconds saved on pause and sought back to when playback
     * resumes.
     */
    private Integer audioPosition = 0;
    private Integer audioSeekOffset;
    /**
     * Set by showOverlay for an unknown content type; for the rest of that updateOverlays pass,
     * overlays already on screen go through showOverlay instead of being repositioned, and the
     * pass clears it at the end.
     */
    private Boolean overlayPending = false;
    /**
     * True from the BUFFERING state until playback is ready again; playAudioOverlays does nothing
     * meanwhile so clip boundaries are not triggered during a stall.
     */
    private Boolean isBuffering = false;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Tracks whether focus is currently held so that requestAudioFocus and
     * requestFocusAndPauseMusic do not request it again.
     */
    private boolean hasAudioFocus = false;
    // Samsung music player broadcast actions
    private static String musicServicePackage = "com.sec.android.app.music.musicservicecommand";
    private static String musicPauseAction = "com.sec.android.app.music.musicservicecommand.pause";
    private static String musicPlayAction = "com.sec.android.app.music.musicservicecommand.play";


    /**
     * Builds the ExoPlayer immediately but has no layout yet; switchPlayerView must supply one
     * before any method that touches layout or overlayContainer runs.
     */
    @Keep
    public TTPlayer2(Context context, InteractiveSDK sdk, PlayerEventListener playerCallback) {
        this.context = context;
        this.sdk = sdk;
        this.playerCallback = playerCallback;
        uniqueId = String.valueOf(System.currentTimeMillis());
        insertVideoActive = false;
        contentStarted = false;
        initPlayer();
    }


    /**
     * Asks the package manager whether any activity resolves the speech recognition intent;
     * without an activity set it returns false at once, and when none is found it also shows a
     * toast.
     */
    private boolean isVoiceRecognizerAvailable() {
        if(activity != null){
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0) {
                Toast.makeText(activity, "Voice recognizer not present", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        else{
            return false;
        }

    }

    /**
     * Launches recognition with request code 100, so the result arrives in the attached activity's
     * onActivityResult; it dereferences activity, which the caller's availability check guarantees
     * is set.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak something");
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // no activity can handle speech recognition
        }
    }

    /**
     * Last width and height read from overlayContainer; every conversion below re-reads them, so
     * overlays follow the current size of the frame.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Converts a percentage of the frame width to pixels, for example x = 25 on a 1080-pixel-wide
     * frame gives 270.
     */
    private int xPercentToPixels(float x) {
        layoutWidth = overlayContainer.getWidth();
        return (int) (x * layoutWidth / 100f);
    }

    /**
     * Same conversion against the frame height, for example y = 50 on a 608-pixel-high frame gives
     * 304.
     */
    private int yPercentToPixels(float y) {
        layoutHeight = overlayContainer.getHeight();
        return (int) (y * layoutHeight / 100f);
    }

    /**
     * Width of a percentage span, for example min 10 and max 40 on a 1080-pixel frame gives 30 *
     * 1080 / 100 = 324; the absolute value gives the same width if min and max are swapped.
     */
    private int rangeToWidth(float min, float max) {
        layoutWidth = overlayContainer.getWidth();
        return Math.abs((int) ((max - min) * layoutWidth / 100f));
    }

    /**
     * Height of a percentage span; like rangeToWidth it uses the absolute value, so the order of
     * min and max does not matter.
     */
    private int rangeToHeight(float min, float max) {
        layoutHeight = overlayContainer.getHeight();
        return Math.abs((int) ((max - min) * layoutHeight / 100f));
    }


    /**
     * Called from the constructor and again from setNewMedia after releaseMyPlayer has dropped the
     * player, so it must leave every field the other methods use ready: the HTTP factory, track
     * selector, player and focus listener.
     */
    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        transferListener = new TransferListener() {
            @Override
            public void onTransferStart(Object source, DataSpec dataSpec) {

            }

            @Override
            public void onBytesTransferred(Object source, int bytesTransferred) {

            }

            @Override
            public void onTransferEnd(Object source) {

            }
        };
        // The HTTP factory follows redirects between http and https and is shared by both the
        // playlist cache factory and the plain factory built in createMediaSource.
        httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "MediaBox"), transferListener,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true /* allowCrossProtocolRedirects */);
        // Adaptive selection uses the bandwidth meter to switch between quality levels of a stream
        // as throughput changes.
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));

        // The custom load control is given a buffered-duration callback that ignores its value.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), trackSelector,
                new BufferLoadControl(bufferedDurationUs -> {}, new Handler()));

        // All player state changes, errors and discontinuities flow through PlayerStateListener,
        // which holds most of the playback logic.
        player.addListener(new PlayerStateListener());

        // Prepared here so that the first requestAudioFocus call has a listener to register.
        initAudioFocusListener();

    }


    /**
     * MediaPlayer only accepts a data source in its idle state, so callers reset it first; any
     * exception is printed and swallowed, which leaves the earlier source in place.
     */
    private void setAudioSource(String path) {
        try {
            audioPlayer.setDataSource(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Steps to the next insert video and wraps to -1 after the last, for example with two inserts
     * the index goes -1, 0, 1, then -1, after which no further insert starts.
     */
    private void advanceInsertVideoIndex() {
        if (contentVideo == null || contentVideo.getInsert_videos() == null || contentVideo.getInsert_videos().isEmpty())
            return;
        insertVideoIndex++;
        if (insertVideoIndex >= contentVideo.getInsert_videos().size()) {
            insertVideoIndex = -1;
        }
    }

    /**
     * Run by adsRunnable. During an insert it shows the skip label once the elapsed whole seconds
     * exceed skip_after, for example skip_after 5 shows it at 6000 ms but not at 5999 ms, and it
     * drives the insert's own overlay ads.
     */
    private void checkInsertVideos() {
        if (contentVideo == null || layout == null) return;
        if (insertVideoActive) {
            if (contentVideo.getInsert_videos().get(insertVideoIndex).getSkip_after() > 0) {
                if ((int) player.getCurrentPosition() / 1000 > contentVideo.getInsert_videos().get(insertVideoIndex).getSkip_after()) {
                    if (layout.skipLabel.getVisibility() == View.GONE)
                        layout.skipLabel.setVisibility(View.VISIBLE);
                }
            }
            if (contentVideo.getInsert_videos().get(insertVideoIndex).getOverlay_ads_list() != null)
                updateAdOverlays();
        } else {
            // Outside an insert the skip label stays hidden, the main content's overlay ads are
            // updated, and the armed insert is checked for its start time.
            layout.skipLabel.setVisibility(View.GONE);
            if (contentVideo.getOverlay_ads_list() != null)
                updateAdOverlays();
            checkInsertVideoStart();
        }
    }

    // Polls insert videos and overlay ads while playback runs.
    private Runnable adsRunnable = new Runnable() {
        // Reschedules itself every 700 ms regardless of state, so it stops only when
        // handler.removeCallbacks is called for it.
        @Override
        public void run() {
            if (player != null && contentVideo != null) {
                checkInsertVideos();
            }
            handler.postDelayed(this, 700);
        }
    };

    /**
     * Uses the insert's ad list during an insert, otherwise the main content's, and handles only
     * the first ad whose window of offset to offset plus duration, in seconds, strictly contains
     * the position.
     */
    private void updateAdOverlays() {
        ArrayList<OverlayAds> list = null;
        if (insertVideoActive)
            list = contentVideo.getInsert_videos().get(insertVideoIndex).getOverlay_ads_list();
        else
            list = contentVideo.getOverlay_ads_list();

        if (list == null || list.isEmpty()) return;

        for (int i = 0; i < list.size(); i++) {
            // For offset 10 and duration 5 the window is 10000 to 15000 ms; at 12000 ms the ad is
            // shown once, and from 14001 ms the final-second branch below runs instead.
            if (player.getCurrentPosition() > list.get(i).getAd_feed_offsetsecs() * 1000 && player.getCurrentPosition() < (list.get(i).getAd_feed_offsetsecs() + list.get(i).getAd_feed_duration()) * 1000) {
                // In the last second of the window an answered ad is simply removed, while an
                // unanswered one is removed and logged as a non-response.
                if ((player.getCurrentPosition() + 1 * 1000) > ((list.get(i).getAd_feed_offsetsecs() + list.get(i).getAd_feed_duration()) * 1000)) {
                    if (list.get(i).isResponded()) {
                        layout.overlayWrapper.removeAllViews();
                    } else {
                        logAdImpression(list.get(i));
                    }
                } else {
                    // The shown flag is stored on the ad object, so each ad is shown at most once
                    // even though this runs every 700 ms.
                    if (!list.get(i).isAdShown()) {
                        list.get(i).setAdShown(true);
                        layout.overlayWrapper.removeAllViews();
                        showAdContent(list.get(i));
                    }
                }
                // Stops after the first matching ad, so overlapping ad windows never show two ads
                // at once.
                break;
            }
        }
    }

    /**
     * Removes the overlay and logs an OVERLAY_ADS event with responded set to false, but only when
     * the ad was not answered and an SDK is present.
     */
    private void logAdImpression(OverlayAds ad) {
        layout.overlayWrapper.removeAllViews();
        if (!ad.isResponded()) {
            if (sdk != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ad_id", ad.getId());
                params.put("cta_type", ad.getAd_feed_calltoaction_type());
                params.put("responded", "false");
                params.put("program_id", contentVideo.getProgram_id());
                params.put("program_name", contentVideo.getProgram_name());
                sdk.logAdEvent("OVERLAY_ADS", params);
            }
        }

    }

    /**
     * Starts the armed insert once the position is within one second of its start offset or past
     * it, for example a 30 s offset triggers from 29001 ms; the shown flag keeps it from starting
     * twice.
     */
    private void checkInsertVideoStart() {
        if (insertVideoIndex != -1 && !insertVideoActive && contentVideo.getInsert_videos() != null) {
            if ((player.getCurrentPosition() + 1 * 1000) > (contentVideo.getInsert_videos().get(insertVideoIndex).getStart_offset_secs() * 1000)
                    && !contentVideo.getInsert_videos().get(insertVideoIndex).isAdShown()) {
                layout.disableSkip();
                layout.overlayWrapper.removeAllViews();
                // The content position is saved before the media is replaced, because setNewMedia
                // below resets the player and the skip or ENDED handling resumes from this value.
                lastContentPosition = player.getContentPosition();
                insertVideoActive = true;
                contentVideo.getInsert_videos().get(insertVideoIndex).setAdShown(true);
                currentUrl = contentVideo.getInsert_videos().get(insertVideoIndex).getRecorded_video();
                // Loading the insert through setNewMedia also clears playlist mode and notifies
                // the callback with onMediaSet.
                setNewMedia(currentUrl, 0);
                layout.showView(layout.adLabel);
            }
        }
    }

    /**
     * A non-empty quiz question selects the quiz layout; every other ad, including one with a null
     * question, is shown as a call to action.
     */
    private void showAdContent(OverlayAds overlayAds) {
        if (overlayAds.getAd_feed_overlay_quiz_question() != null && !overlayAds.getAd_feed_overlay_quiz_question().isEmpty()) {
            showQuizAd(overlayAds);
        } else {
            showCallToActionAd(overlayAds);
        }
    }

    /**
     * Inflates the quiz layout into the ad wrapper; each answer string is read with isEmpty, so
     * all four must be non-null, and an empty answer hides its button while keeping its space.
     */
    private void showQuizAd(final OverlayAds overlayAds) {
        View quizLayout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tt_ad_layout_quiz, null);
        TextView question = (TextView) quizLayout.findViewById(ResourceIds.IdIds.txt_ad_game_question);
        final Button option1 = (Button) quizLayout.findViewById(ResourceIds.IdIds.ad_option1);
        final Button option2 = (Button) quizLayout.findViewById(ResourceIds.IdIds.ad_option2);
        final Button option3 = (Button) quizLayout.findViewById(ResourceIds.IdIds.ad_option3);
        final Button option4 = (Button) quizLayout.findViewById(ResourceIds.IdIds.ad_option4);

        // API 24 and later take the explicit legacy flag, older versions use the single-argument
        // form; both render the same basic HTML.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            question.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_question(), Html.FROM_HTML_MODE_LEGACY));
        else
            question.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_question()));

        if (!overlayAds.getAd_feed_overlay_quiz_answer1().isEmpty())
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                option1.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer1(), Html.FROM_HTML_MODE_LEGACY));
            else
                option1.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer1()));
        else
            option1.setVisibility(View.INVISIBLE);

        if (!overlayAds.getAd_feed_overlay_quiz_answer2().isEmpty())
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                option2.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer2(), Html.FROM_HTML_MODE_LEGACY));
            else
                option2.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer2()));
        else
            option2.setVisibility(View.INVISIBLE);

        if (!overlayAds.getAd_feed_overlay_quiz_answer3().isEmpty())
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                option3.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer3(), Html.FROM_HTML_MODE_LEGACY));
            else
                option3.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer3()));

        else
            option3.setVisibility(View.INVISIBLE);

        if (!overlayAds.getAd_feed_overlay_quiz_answer4().isEmpty())
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                option4.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer4(), Html.FROM_HTML_MODE_LEGACY));
            else
                option4.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_quiz_answer4()));

        else
            option4.setVisibility(View.INVISIBLE);

        // Each handler detaches all four listeners before recording the answer, so only the first
        // tap on any option counts.
        option1.setOnClickListener(v -> {
            option1.setOnClickListener(null);
            option2.setOnClickListener(null);
            option3.setOnClickListener(null);
            option4.setOnClickListener(null);
            onQuizAnswered(overlayAds, (Button) v);
        });
        option2.setOnClickListener(v -> {
            option1.setOnClickListener(null);
            option2.setOnClickListener(null);
            option3.setOnClickListener(null);
            option4.setOnClickListener(null);
            onQuizAnswered(overlayAds, (Button) v);
        });
        option3.setOnClickListener(v -> {
            option1.setOnClickListener(null);
            option2.setOnClickListener(null);
            option3.setOnClickListener(null);
            option4.setOnClickListener(null);
            onQuizAnswered(overlayAds, (Button) v);
        });
        option4.setOnClickListener(v -> {
            option1.setOnClickListener(null);
            option2.setOnClickListener(null);
            option3.setOnClickListener(null);
            option4.setOnClickListener(null);
            onQuizAnswered(overlayAds, (Button) v);
        });

        layout.overlayWrapper.addView(quizLayout);
    }

    /**
     * Compares the tapped button's rendered text with the raw correct-answer string, so a match
     * needs the answer to render to exactly that text; the button is coloured by the result and
     * the event is logged and the ad marked answered only when an SDK is present.
     */
    private void onQuizAnswered(OverlayAds ad, Button option) {
        if (sdk != null) {
            ad.setResponded(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_id", ad.getId());
            params.put("cta_type", ad.getAd_feed_calltoaction_type());
            params.put("responded", "true");
            params.put("question", ad.getAd_feed_overlay_quiz_question());
            params.put("answer", ad.getAd_feed_overlay_quiz_correct_answer());
            if (option.getText().toString().equals(ad.getAd_feed_overlay_quiz_correct_answer())) {
                params.put("answered_correctly", String.valueOf(true));
                option.setBackgroundResource(ResourceIds.DrawableIds.game_answered_correct_background);
            } else {
                params.put("answered_correctly", String.valueOf(false));
                option.setBackgroundResource(ResourceIds.DrawableIds.game_answered_incorrect_background);
            }
            params.put("program_id", contentVideo.getProgram_id());
            params.put("program_name", contentVideo.getProgram_name());
            sdk.logAdEvent("OVERLAY_ADS", params);
        }
    }

    /**
     * Marks the ad answered, then picks the action by substring of the call-to-action type in a
     * fixed order, so a type containing both "sms" and "email" takes the SMS branch; a twitter
     * type only logs.
     */
    private void handleAdClick(OverlayAds overlayAds) {
        overlayAds.setResponded(true);
        Intent intent;
        Uri uri;
        String ctaType = overlayAds.getAd_feed_calltoaction_type();
        if (ctaType.contains("twitter")) {
            // no action for twitter call-to-action
        } else if (ctaType.contains("sms")) {
            // The smsto URI addresses the message and the body extra carries the rendered HTML
            // text; if no app handles it the exception is printed and the click is still logged
            // below.
            uri = Uri.parse("smsto:" + overlayAds.getAd_feed_calltoaction_to());
            intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", Html.fromHtml(overlayAds.getAd_feed_calltoaction_data()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else if (ctaType.contains("email")) {
            uri = Uri.parse("mailto:" + overlayAds.getAd_feed_calltoaction_to());
            intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(overlayAds.getAd_feed_calltoaction_subject()));
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(overlayAds.getAd_feed_calltoaction_data()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else if (ctaType.contains("tel")) {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call
            // itself.
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + overlayAds.getAd_feed_calltoaction_to()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else if (ctaType.contains("link")) {
            // Opens the link in the library's web view activity; the new-task flag is needed
            // because context need not be an Activity, and unlike the other branches this start is
            // not wrapped in a catch.
            intent = new Intent(context, TTWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", overlayAds.getAd_feed_calltoaction_to());
            context.startActivity(intent);

        }
        if (sdk != null) {
            overlayAds.setResponded(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_id", overlayAds.getId());
            params.put("cta_type", overlayAds.getAd_feed_calltoaction_type());
            params.put("responded", "true");
            params.put("program_id", contentVideo.getProgram_id());
            params.put("program_name", contentVideo.getProgram_name());
            sdk.logAdEvent("OVERLAY_ADS", params);
        }
    }

    /**
     * Inflates the call-to-action card; each of the image, text and button is hidden when its
     * string is empty, and a tap anywhere on the card goes to handleAdClick.
     */
    private void showCallToActionAd(OverlayAds overlayAds) {
        View callToActionLayout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tt_ad_layout_call_to_action, null);
        ImageView adImage = (ImageView) callToActionLayout.findViewById(ResourceIds.IdIds.img_ad_c2a_image);

        if (overlayAds.getAd_feed_overlay_image_url().isEmpty())
            adImage.setVisibility(View.GONE);
        else {
            adImage.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously, so the card is added before the image
            // appears.
            Picasso.with(context).load(overlayAds.getAd_feed_overlay_image_url()).into(adImage);
        }
        TextView adText = (TextView) callToActionLayout.findViewById(ResourceIds.IdIds.txt_ad_c2a_text);
        TextView adButton = (TextView) callToActionLayout.findViewById(ResourceIds.IdIds.txt_ad_c2a_button);

        if (overlayAds.getAd_feed_overlay_text().isEmpty())
            adText.setVisibility(View.GONE);
        else {
            adText.setVisibility(View.VISIBLE);
            adText.setText(Html.fromHtml(overlayAds.getAd_feed_overlay_text()));
        }
        if (overlayAds.getAd_feed_calltoaction_text().isEmpty())
            adButton.setVisibility(View.GONE);
        else {
            adButton.setVisibility(View.VISIBLE);
            adButton.setText(Html.fromHtml(overlayAds.getAd_feed_calltoaction_text()));
        }
        callToActionLayout.setOnClickListener(v -> handleAdClick(overlayAds));

        layout.overlayWrapper.addView(callToActionLayout);
    }

    /**
     * Run every 100 ms. Overlay times are compared with the player position in milliseconds;
     * inside an overlay's open window its view is repositioned if already handled, otherwise
     * shown, and outside the window its view and id are removed.
     */
    private void updateOverlays() {
        if (personalization == null || personalization.getList() == null || personalization.getList().isEmpty())
            return;
        for (InteractiveOverlay overlay : personalization.getList()) {
            if (player.getCurrentPosition() > overlay.getAttrStartTime() && player.getCurrentPosition() < overlay.getAttrEndTime()) {
                if (overlayIds.contains(overlay.getOverlayId()) && !overlayPending) {
                    updateOverlayPosition(findOverlayView(overlay.getOverlayId()), overlay);
                } else {
                    showOverlay(overlay);
                }
            } else {
                if (overlayIds.contains(overlay.getOverlayId())) {
                    removeOverlayView(overlay.getOverlayId());
                    overlayIds.remove(overlay.getOverlayId());
                }
            }
        }
        overlayPending = false;
    }

    // Updates interactive and audio overlays while playback runs.
    private Runnable overlayRunnable = new Runnable() {
        // Reposts itself every 100 ms; the null check lets a run that was already dequeued end
        // quietly after the handler has been dropped.
        @Override
        public void run() {
            // Works only for content that carries personalization data; the interactive overlays
            // and the audio clips are both updated on each tick.
            if (player != null && contentVideo != null && contentVideo.getPersonalization_data() != null) {
                updateOverlays();
                playAudioOverlays();
            }
            if (handler != null) handler.postDelayed(this, 100);
        }
    };

    /**
     * Overlay views are found by their tag, which setupOverlayView sets to the overlay id.
     */
    private void removeOverlayView(String overlayId) {
        overlayContainer.removeView(overlayContainer.findViewWithTag(overlayId));
    }

    private View findOverlayView(String overlayId) {
        return overlayContainer.findViewWithTag(overlayId);
    }

    /**
     * Tags the view with its overlay id, sizes it from the percentage spans, applies position,
     * rotation and scale, and routes taps to the player callback, pausing afterwards when the
     * overlay asks for it.
     */
    private void setupOverlayView(final View view, final InteractiveOverlay overlay) {
        view.setTag(overlay.getOverlayId());
        view.setLayoutParams(new RelativeLayout.LayoutParams(rangeToWidth(overlay.getAnimXMin(), overlay.getAnimXMax()),
                rangeToHeight(overlay.getAnimYMin(), overlay.getAnimYMax())));
        applyOverlayTransform(view, overlay);
        view.setOnClickListener(v -> {
            if (playerCallback != null) {
                playerCallback.onInteractiveAction(overlay.getAction());
                if (overlay.getPauseOnAction()) {
                    pausePlayback();
                }
            }
        });
    }

    /**
     * Only the top-left corner is recomputed each tick, so the overlay follows changes in the
     * frame size while its size, rotation and scale stay as set when it was created; a null view,
     * as for ACTION overlays, is ignored.
     */
    private void updateOverlayPosition(View view, InteractiveOverlay overlay) {
        if (view != null) {
            view.setX(xPercentToPixels(overlay.getAnimXMin()));
            view.setY(yPercentToPixels(overlay.getAnimYMin()));
        }

    }

    /**
     * Position comes from the minimum x and y percentages; rotation values are degrees as View
     * expects, and scale factors of 1 leave the size unchanged.
     */
    private void applyOverlayTransform(View view, InteractiveOverlay overlay) {
        view.setX(xPercentToPixels(overlay.getAnimXMin()));
        view.setY(yPercentToPixels(overlay.getAnimYMin()));
        view.setRotationX(overlay.getAnimRotateAngleX());
        view.setRotationY(overlay.getAnimRotateAngleY());
        view.setRotation(overlay.getAnimRotateAngleZ());
        view.setScaleX(overlay.getAnimScaleFactorX());
        view.setScaleY(overlay.getAnimScaleFactorY());
    }

    /**
     * The id is recorded before dispatch, so an ACTION overlay runs its action once per visit to
     * its window: later passes find its id and try to reposition a view that does not exist.
     * Nothing happens while no layout is attached.
     */
    private void showOverlay(final InteractiveOverlay overlay) {
        if(layout != null){
            overlayIds.add(overlay.getOverlayId());
            if (overlay.getContentType().equalsIgnoreCase("TEXT"))
                addTextOverlay(overlay);
            else if (overlay.getContentType().equalsIgnoreCase("IMAGE"))
                addImageOverlay(overlay);
            else if (overlay.getContentType().equalsIgnoreCase("ACTION"))
                handleOverlayAction(overlay);
            else
                overlayPending = true;
        }

    }

    /**
     * The background is set before setupOverlayView; text colour defaults to white when none is
     * given.
     */
    private void addTextOverlay(InteractiveOverlay overlay) {
        TextView view = new TextView(context);
        setTextBackground(view, overlay.getContentBackgroundColor(), overlay.getContentBackgroundAlpha());
        setupOverlayView(view, overlay);
        setTextGravity(view, overlay.getContentTextGravity());
        view.setText(overlay.getContent());
        setTextColorOrDefault(view, overlay.getContentTextColor());
        overlayContainer.addView(view);
    }

    /**
     * The view is sized by setupOverlayView before the image loads, which lets the fit-and-crop
     * load in loadImage use that size.
     */
    private void addImageOverlay(InteractiveOverlay overlay) {
        ImageView image = new ImageView(context);
        setupOverlayView(image, overlay);
        setViewBackground(image, overlay.getContentBackgroundColor(), overlay.getContentBackgroundAlpha());
        loadImage(image, overlay.getContent());
        overlayContainer.addView(image);
    }

    private void handleOverlayAction(final InteractiveOverlay overlay) {
        String action = overlay.getAction();
        if (action.contains("://"))
            action = new ArrayList<>(Arrays.asList(action.split(":"))).get(0);

        if(action==null) return;
        switch (action) {
            case "skip": {
                ArrayList<String> route = new ArrayList<>(Arrays.asList(overlay.getAction().split("//")));
                if (route.get(1) != null) {
                    player.seekTo(Long.parseLong(route.get(1)));
                }
                break;
            }
            case "pause":
                pausePlayback();
                break;
            // Modal windows and videos are handled by the host app through the callback; the
            // player only pauses when the overlay requests it.
            case "modal_window":
                if (playerCallback != null) {
                    playerCallback.onInteractiveAction(overlay.getAction());
                    if (overlay.getPauseOnAction()) {
                        pausePlayback();
                    }
                }
                break;
            case "voice_input":
                DebugUtils.logDebug("voice_input");
                if (isVoiceRecognizerAvailable())
                    startVoiceRecognition();
                break;
            case "video":
                if (playerCallback != null) {
                    playerCallback.onInteractiveAction(overlay.getAction());
                    if (overlay.getPauseOnAction()) {
                        pausePlayback();
                    }
                }
                break;
        }
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
     * anything else.
     */
    private void setTextColorOrDefault(TextView view, String color) {
        if (color == null)
            color = "#ffffff";
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * Places a two-digit alpha in front of a #RRGGBB colour, for example "#ff0000" with alpha 0.5
     * gives (int) 127.5 = 127, hex "7f", and "#7fff0000"; a null colour becomes fully transparent.
     */
    private void setViewBackground(View view, String color, float alpha) {
        if (color == null)
            color = "#00000000";
        else {
            String alphaHex = toHex((int) (alpha * 255));
            if(alphaHex.equalsIgnoreCase("0")){
                color= "#00"+color.substring(1);
            }
            else{
                color = "#" + alphaHex + color.substring(1);
            }
        }
        view.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Same colour-with-alpha construction as setViewBackground, for text overlays; alpha is
     * expected between 0 and 1.
     */
    private void setTextBackground(TextView view, String color, float alpha) {
        if (color == null)
            color = "#00000000";
        else {
            String alphaHex = toHex((int) (alpha * 255));
            if(alphaHex.equalsIgnoreCase("0")){
                color= "#00"+color.substring(1);
            }
            else{
                color = "#" + alphaHex + color.substring(1);
            }
        }
        view.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * fit() waits until the view has a measured size and centerCrop fills it, cropping whatever
     * overflows.
     */
    private void loadImage(ImageView image, String url) {
        Picasso.with(context).load(url).fit().centerCrop().into(image);
    }

    /**
     * Each value replaces the gravity rather than combining with it; null or any unlisted value
     * leaves the default gravity.
     */
    private void setTextGravity(TextView view, String gravity) {
        if (gravity == null) return;
        switch (gravity) {
            case "left":
                view.setGravity(Gravity.LEFT);
                break;
            case "right":
                view.setGravity(Gravity.RIGHT);
                break;
            case "center":
                view.setGravity(Gravity.CENTER);
                break;
            case "bottom":
                view.setGravity(Gravity.BOTTOM);
                break;
            case "top":
                view.setGravity(Gravity.TOP);
                break;
        }
    }

    /**
     * Lower-case hex padded to two digits, for example 5 gives "05" and 255 gives "ff"; values
     * above 255 give three digits.
     */
    private String toHex(int value) {
        return String.format("%02x", value);
    }


    /**
     * Run every 100 ms. A clip boundary counts as reached when it lies within 80 ms either side of
     * the position, for example a start time of 5000 matches positions 4920 to 5080; this 160 ms
     * band is wider than the tick, so steady playback does not step over a boundary.
     */
    private void playAudioOverlays() {
        if (personalization == null || personalization.getAudioList() == null || personalization.getAudioList().isEmpty())
            return;
        if(isBuffering) return;
        for (AudioOverlay audioOverlay : personalization.getAudioList()) {
            if (audioOverlay.getStartTime() <= (player.getCurrentPosition() + 80) && audioOverlay.getStartTime() >= (player.getCurrentPosition() - 80)) {
                DebugUtils.logDebug("normal mode add");
                // At a start boundary the clip is loaded, its id remembered for syncAudioOverlays,
                // and the player prepared and started.
                setAudioSource(audioOverlay.getAudioUrl());
                currentAudioId = audioOverlay.getAudioId();
                prepareAudioPlayer();
            } else if (audioOverlay.getEndTime() <= (player.getCurrentPosition() + 80) && audioOverlay.getEndTime()>=(player.getCurrentPosition() - 80)) {
                DebugUtils.logDebug("normal mode remove");
                // At an end boundary stop and reset return the MediaPlayer to idle, which
                // setAudioSource needs before the next clip.
                audioPlayer.stop();
                audioPlayer.reset();
            }
        }
    }

    /**
     * Called after each seek. A clip covering the new position is loaded if it is not the current
     * one and sought to the offset, for example start 5000 and a seek to 12000 gives 7000 ms; the
     * current clip stops when the position is outside it.
     */
    private void syncAudioOverlays() {
        if (personalization == null || personalization.getAudioList() == null || personalization.getAudioList().isEmpty())
            return;
        for (AudioOverlay audioOverlay : personalization.getAudioList()) {
            if (player.getCurrentPosition() >= audioOverlay.getStartTime() && player.getCurrentPosition() <= audioOverlay.getEndTime()) {
                DebugUtils.logDebug(currentAudioId);
                audioSeekOffset = (int) player.getCurrentPosition() - audioOverlay.getStartTime();
                if (audioOverlay.getAudioId().equals(currentAudioId)) {
                    DebugUtils.logDebug("audio id matches");
                } else {
                    DebugUtils.logDebug("audio id not matches");
                    currentAudioId = audioOverlay.getAudioId();
                    audioPlayer.stop();
                    audioPlayer.reset();
                    setAudioSource(audioOverlay.getAudioUrl());
                }
                prepareAudioPlayer();
                audioPlayer.seekTo(audioSeekOffset);
            } else if (audioOverlay.getAudioId().equals(currentAudioId)) {
                audioPlayer.stop();
                audioPlayer.reset();
            }
        }
    }

    /**
     * prepare runs synchronously and its failures are printed and swallowed; the listener
     * registered afterwards starts the MediaPlayer when it reports preparation.
     */
    private void prepareAudioPlayer() {
        try {
            audioPlayer.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * Removes every tagged overlay view from the current container before a new content item
     * replaces the ids; it does nothing on the first item, when no list exists yet.
     */
    private void clearOverlays() {
        if (overlayIds != null) {
            for (String id : overlayIds) {
                overlayContainer.removeView(overlayContainer.findViewWithTag(id));
            }
            overlayIds.clear();
        }
    }

    /**
     * Chooses the data path by mode: playlists read through a lazily built caching factory, single
     * media through a plain factory; a path ending in ".m3u8" is played as HLS and anything else
     * as a progressive file.
     */
    private MediaSource createMediaSource(String path) {
        if(path==null){
            // A null path becomes an empty URI with an error log, so the source is still built and
            // fails when loading rather than here.
            path = "";
            Log.e("TTPlayer2","mediaPath is null");
        }
            if (isPlaylist) {
            if (cacheDataSourceFactory == null)
                cacheDataSourceFactory =
                        new CacheDataSourceFactory(context, new DefaultDataSourceFactory(context, transferListener, httpDataSourceFactory),
                                100 * 1024 * 1024, 300 * 1024 * 1024);
            if (path != null && path.length() > 5 && (path.substring(path.length() - 5)).equals(".m3u8")) {
                // Chunkless preparation lets HLS prepare from the playlist's declared formats
                // without first downloading media segments.
                return new HlsMediaSource.Factory(cacheDataSourceFactory)
                        .setAllowChunklessPreparation(true).createMediaSource(Uri.parse(path));
            } else {
                return new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(path));
            }
        } else {
            if (dataSourceFactory == null)
                dataSourceFactory =
                        new DefaultDataSourceFactory(context, transferListener, httpDataSourceFactory);
            if (path != null && path.length() > 5 && path.substring(path.length() - 5).equals(".m3u8")) {
                return new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(path));
            } else {
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path));
            }
        }
    }

    /**
     * Builds one source per item so that window indices match contentList indices; a single item
     * is used directly, and preparing replaces whatever was loaded, so callers seek afterwards.
     */
    public void preparePlaylist() {
        MediaSource[] mediaSources = new MediaSource[contentList.size()];
        for (int i = 0; i < contentList.size(); i++) {
            mediaSources[i] = createMediaSource(contentList.get(i).getContent_url());
        }
        MediaSource multipleSource;
        if (mediaSources.length == 1) {
            multipleSource = mediaSources[0];
        } else {
            multipleSource = new ConcatenatingMediaSource(mediaSources);
        }
        player.prepare(multipleSource);
    }

    /**
     * Requests the next page of 15 items for folderIds under API type 202; nothing happens without
     * an SDK, without folders, or while a request is outstanding.
     */
    private void loadNextPage() {
        if (sdk == null || folderIds == null) return;
        if (isLoadingPage) return;
        isLoadingPage = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(15));
        params.put("page", String.valueOf(nextPage));
        params.put("folder_ids", folderIds);
        sdk.setApiType(202).setParams(params).setCallback(new RequestCallback() {
            @Override
            public void onFailure(int requestCode, String message) {
                isLoadingPage = false;
            }

            @Override
            public void onProgress(final int requestCode, long fileSize, long progress) {

            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                // Only a 202 response is handled, and the loading flag is cleared before the list
                // is applied.
                if (requestCode == 202) {
                    isLoadingPage = false;
                    onContentListLoaded((ContentListResponse) data);
                }
            }
        }).execute();

    }

    /**
     * Appends the page and rebuilds the whole playlist; the position is read first because
     * preparing resets the player, and the seek restores it on the same item before playback
     * resumes.
     */
    private void onContentListLoaded(ContentListResponse response) {
        long position = player.getCurrentPosition();
        nextPage = response.getNext_page();
        if (response.getList() == null || response.getList().isEmpty()) {
            DebugUtils.logDebug("response empty");
        } else {
            isPlaylist = true;
            if (contentList == null) {
                contentList = new ArrayList<>();
            }
            contentList.addAll(response.getList());
            preparePlaylist();
            if (playerCallback != null) playerCallback.onMediaSet(isPlaylist);
        }
        if (response != null && response.getCount() != 0) {
            totalCount = response.getCount();
        }
        player.seekTo(playlistIndex, position);
        startPlayback();
    }

    /**
     * The music pause broadcast is sent only when focus is newly granted, never when it was
     * already held or refused.
     */
    private void requestFocusAndPauseMusic() {
        if (!hasAudioFocus) {
            if (requestAudioFocus()) {
                pauseMusicApps();
            }
        }
    }

    /**
     * Recreates the listener if abandonAudioFocus cleared it, then asks for permanent focus on the
     * music stream; returns whether focus is held afterwards.
     */
    private boolean requestAudioFocus() {
        if (!hasAudioFocus) {
            if (audioFocusListener == null) initAudioFocusListener();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int result = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
        return hasAudioFocus;
    }

    /**
     * Sends the pause broadcast only when the audio manager reports music playing.
     */
    private void pauseMusicApps() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            Intent i = new Intent(musicServicePackage);
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
        }
    }

    /**
     * The listener is cleared even when abandoning fails, so the next requestAudioFocus builds a
     * new one.
     */
    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.abandonAudioFocus(audioFocusListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            hasAudioFocus = false;
        }
        audioFocusListener = null;
    }

    /**
     * On permanent or transient loss the player pauses and remembers whether it was playing; on
     * gain it resumes only if so. Ducking and the other cases are logged and change nothing.
     */
    private void initAudioFocusListener() {
        audioFocusListener = focusChange -> {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    DebugUtils.logDebug("AUDIOFOCUS_GAIN");
                    if (resumeAfterFocusLoss) {
                        startPlayback();
                    }
                    resumeAfterFocusLoss = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    DebugUtils.logDebug("AUDIOFOCUS_LOSS");
                    hasAudioFocus = false;
                    if (player.getPlayWhenReady()) {
                        resumeAfterFocusLoss = true;
                        pausePlayback();
                    } else {
                        pausePlayback();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    DebugUtils.logDebug("AUDIOFOCUS_LOSS_TRANSIENT");
                    hasAudioFocus = false;
                    if (player.getPlayWhenReady()) {
                        resumeAfterFocusLoss = true;
                        pausePlayback();
                    } else {
                        pausePlayback();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    DebugUtils.logDebug("AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    DebugUtils.logDebug("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    DebugUtils.logDebug("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    DebugUtils.logDebug("AUDIOFOCUS_REQUEST_FAILED");
            }
        };
    }

    /**
     * Logs a view of the current playlist item; the index guard returns early when there is no
     * list or the window lies beyond it, and each event gets a fresh millisecond timestamp as
     * unique_id.
     */
    private void logContentView() {
        if (contentList == null || contentList.size() <= player.getCurrentWindowIndex()) return;
        int index = player.getCurrentWindowIndex();
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", contentList.get(index).getChannel_id());
        params.put("channel_name", contentList.get(index).getChannel_name());
        params.put("program_id", contentList.get(index).getId());
        params.put("program_name", contentList.get(index).getName());
        params.put("unique_id", String.valueOf(System.currentTimeMillis()));
        sdk.logAppEvent("LOG_CONTENT_VIEW", params);
    }

    /**
     * Takes ExoPlayer's Player.REPEAT_MODE_* values, which apply to the playlist windows.
     */
    public void setRepeatMode(int repeatMode){
        player.setRepeatMode(repeatMode);
    }

    /**
     * Returns the literal strings "no playlist" or "null" rather than null when nothing is loaded.
     */
    @Keep
    public String getContentId(){
        if (isPlaylist) {
            if (contentList != null && !contentList.isEmpty()) {
                return contentList.get(playlistIndex).getId();
            }
            return "no playlist";
        } else if (contentVideo != null && contentVideo.getProgram_id() != null) {
            return contentVideo.getProgram_id();
        }
        return "null";
    }

    /**
     * Same fallback pattern as getContentId, returning "no_image" or "null" as text.
     */
    @Keep
    public String getContentImageUrl(){
        if (isPlaylist) {
            if (contentList != null && !contentList.isEmpty()) {
                return contentList.get(playlistIndex).getThumbnail();
            }
            return "no_image";
        }
        else if (contentVideo != null && contentVideo.getThumbnail() != null) {
            return contentVideo.getThumbnail();
        }
        return "null";
    }

    /**
     * Wraps the live contentList in a new response: its size goes to setTotalCount, the last
     * server count to setCount, and nextPage shows which page would be requested next.
     */
    @Keep
    public ContentListResponse getContentList(){
        if(contentList==null) return  null;
        ContentListResponse response = new ContentListResponse();
        response.setTotalCount(contentList.size());
        response.setNext_page(nextPage);
        response.setList(contentList);
        response.setCount(totalCount);
        return response;
    }

    @Keep
    public String getContentName(){
        if (isPlaylist) {
            if (contentList != null && !contentList.isEmpty()) {
                return  contentList.get(playlistIndex).getName();
            }
            return  "no playlist";
        } else if (contentVideo != null && contentVideo.getProgram_name() != null) {
            return  contentVideo.getProgram_name();
        }
        return  "null";
    }

    /**
     * Window index in the player's timeline, which equals the contentList index in playlist mode.
     */
    @Keep
    public int getCurrentWindowIndex(){
        return player.getCurrentWindowIndex();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Keep
    public int getPlayListLength(){
        if(contentList ==null) return 0;
        return contentList.size();
    }

    @Keep
    public SimpleExoPlayer getPlayer(){
        return player;
    }

    public boolean isShuffleEnabled(){
        return player.getShuffleModeEnabled();
    }

    public int getRepeatMode(){
        return player.getRepeatMode();
    }

    /**
     * Playing means ready with play-when-ready set; buffering or paused returns false.
     */
    public boolean isPlaying(){
        if(player ==null) return  false;
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    public long getCurrentPosition() {
        if(player!=null){
            return player.getCurrentPosition();
        }
        else{
            return 0;
        }
    }

    /**
     * ExoPlayer reports C.TIME_UNSET when the duration is not yet known.
     */
    public long getDuration() {
        if(player!=null){
            return player.getDuration();
        }
        else{
            return 0;
        }

    }

    /**
     * Percentage of the current item that is buffered, from 0 to 100.
     */
    @Keep
    public int getBufferPercentage(){
        return player.getBufferedPercentage();
    }

    @Keep
    public int getPlaylistPlaybackPosition() {
        return playlistIndex;
    }

    /**
     * Scans the first renderer of audio type that has tracks and returns one track id per distinct
     * non-null language; audioLanguages is rebuilt in step, so index i in the result matches index
     * i there.
     */
    public ArrayList<String> getAudioTrackIds(){
        ArrayList<String> ids =  new ArrayList<>();
        audioLanguages = new ArrayList<>();
        if (player != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null && mappedTrackInfo.length > 0) {
                for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    if (trackGroups.length != 0) {
                        int rendererType = player.getRendererType(rendererIndex);
                        if (rendererType == C.TRACK_TYPE_AUDIO) {
                            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                                TrackGroup trackGroup = trackGroups.get(groupIndex);
                                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                    Format format = trackGroup.getFormat(trackIndex);
                                    if (!audioLanguages.contains(format.language)) {
                                        if (format.language != null) {
                                            audioLanguages.add(format.language);
                                            ids.add(format.id);
                                        }
                                    }
                                }
                            }
                            // Only the first audio renderer with tracks is read; later renderers
                            // are skipped.
                            break;
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Requires a prior getAudioTrackIds call with this index in range; the language becomes the
     * preferred one, so the selector switches to a matching audio track.
     */
    public void setAudioLanguage(int index){
        trackSelector.setParameters( trackSelector.getParameters()
                .buildUpon()
                .setPreferredAudioLanguage(audioLanguages.get(index))
                .build());
    }

    /**
     * Width divided by height, for example 1920 by 1080 gives about 1.78; returns 1 while no video
     * format is known.
     */
    public float getVideoAspectRatio() {
        Format videoFormat = player.getVideoFormat();
        if(videoFormat==null) return 1f;
        DebugUtils.logDebug("video actual size in player: " + videoFormat.width);
        return ((float) videoFormat.width) / videoFormat.height;
    }

    /**
     * Clearing play-when-ready makes the state listener stop polling, log a pause and pause the
     * audio overlay.
     */
    @Keep
    public void pausePlayback() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    /**
     * Polling stops first so no tick touches the player after release; focus is given up and the
     * player stopped and released, and a later setNewMedia builds a new player through initPlayer.
     */
    @Keep
    public void releaseMyPlayer(){
        if (handler != null) {
            handler.removeCallbacks(adsRunnable);
            handler.removeCallbacks(overlayRunnable);
            handler = null;
        }
        if (player != null) {
            abandonAudioFocus();
            stopPlayback();
            player.release();
            player = null;
            trackSelector = null;
            DebugUtils.logDebug("releaseMyPlayer Player released");
        }
        if(audioPlayer!=null){
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Records the playlist index before seeking so getters report the new item even before the
     * discontinuity callback runs.
     */
    @Keep
    public void seekTo(int windowIndex, long position) {
        playlistIndex = windowIndex;
        player.seekTo(windowIndex, position);
    }

    @Keep
    public void seekTo(long position) {
        if(player!=null) player.seekTo(position);
    }

    /**
     * Reloads only when no item is loaded, overwrite is set, or the program id differs; a repeat
     * of the same program is ignored. It needs an attached layout, since the overlay container
     * comes from its player view.
     */
    @Keep
    public void setContentItem(ContentVideoResponse contentVideo, boolean overwrite) {
        if (this.contentVideo == null || overwrite || !(this.contentVideo.getProgram_id().equals(contentVideo.getProgram_id()))) {

            this.contentVideo = contentVideo;
            // Overlays are removed from the old container before the container field is replaced
            // below.
            clearOverlays();
            overlayIds = new ArrayList<>();
            overlayIdsExtra = new ArrayList<>();
            this.overlayContainer = (FrameLayout) layout.playerView.findViewById(R.id.exo_content_frame);

            // Polling stops here and restarts from the state listener once the new media is ready
            // and playing.
            if (handler != null) {
                handler.removeCallbacks(adsRunnable);
                handler.removeCallbacks(overlayRunnable);
                handler = null;
            }

            // Resets insert state and then advances once, which arms index 0 when the item has
            // insert videos and leaves -1 otherwise.
            insertVideoIndex = -1;
            insertVideoActive = false;
            contentStarted = false;
            advanceInsertVideoIndex();
            DebugUtils.logDebug("content url:"+this.contentVideo.getContent_url());
            currentUrl = this.contentVideo.getContent_url();
            setNewMedia(currentUrl, 0);

            if (contentVideo.getPersonalization_data() != null) {
                Gson gson = new Gson();
                // Personalization arrives as a JSON string and is parsed with Gson; null entries
                // are removed from the overlay list so the polling loops never meet a null
                // overlay.
                personalization = gson.fromJson(contentVideo.getPersonalization_data(), PersonalizationData.class);
                if (personalization != null && personalization.getList() != null)
                    personalization.getList().removeAll(Collections.singleton(null));
                if (personalization != null && !(personalization.getAudioList() == null || personalization.getAudioList().isEmpty())) {
                    if (audioPlayer != null) audioPlayer.release();
                    // Any previous audio player is released and a new one is loaded with the first
                    // audio clip and prepared, ready for the state listener to start it on play.
                    audioPlayer = new MediaPlayer();
                    AudioOverlay initialAudioOverlay = personalization.getAudioList().get(0);
                    setAudioSource(initialAudioOverlay.getAudioUrl());
                    currentAudioId = initialAudioOverlay.getAudioId();
                    try {
                        audioPlayer.prepare();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A tap on the skip label logs the skip in whole seconds, advances to the next insert and
     * resumes the main content from its saved position; the event is built before the index
     * advances because it reads the insert at the current index.
     */
    public void onViewClick(View view){
        if (view.getId() == ResourceIds.IdIds.tt_player_skip_label_id) {
            layout.disableSkip();
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("ad_id", contentVideo.getInsert_videos().get(insertVideoIndex).getId());
            params.put("video_url", contentVideo.getInsert_videos().get(insertVideoIndex).getRecorded_video());
            params.put("skipped", String.valueOf(true));
            params.put("skipped_at", String.valueOf(player.getCurrentPosition() / 1000));
            params.put("program_id", contentVideo.getProgram_id());
            params.put("program_name", contentVideo.getProgram_name());
            sdk.logAdEvent("INSERT_VIDEO", params);
            advanceInsertVideoIndex();
            layout.overlayWrapper.removeAllViews();
            insertVideoActive = false;
            layout.hideView(layout.adLabel);
            layout.hideView(layout.skipLabel);
            currentUrl = contentVideo.getContent_url();
            setNewMedia(currentUrl, lastContentPosition);
            startPlayback();
        } else if (view == layout.thumbnailView || (layout.bigPlayButton != null && view == layout.bigPlayButton)) {
            startPlayback();
        }
    }

    /**
     * Accepts a response only when its next page is beyond the current one, for example nextPage 0
     * and a response with next page 1 is taken but the same response again is not; an accepted
     * list replaces contentList rather than extending it.
     */
    @Keep
    public void setContentList(String folderIds, ContentListResponse response, int index, long position) {
        this.folderIds = folderIds;
        playlistIndex = index;
        if (response.getNext_page() > nextPage) {
            nextPage = response.getNext_page();
            if (response.getList() == null || response.getList().isEmpty()) {
                DebugUtils.logDebug("response empty");
            } else {
                isPlaylist = true;
                contentList = response.getList();
                preparePlaylist();
                if (playerCallback != null) playerCallback.onMediaSet(isPlaylist);
            }
        }

        if (response != null && response.getCount() != 0) {
            totalCount = response.getCount();
        }
        // The seek always runs, even when the response was not accepted; playback is not started
        // here.
        player.seekTo(playlistIndex, position);
    }

    public void setShuffleMode(boolean status){
        player.setShuffleModeEnabled(status);
    }

    public ArrayList<ContentLounge> getPlaylist(){
        return contentList;
    }

    @Keep
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Puts the player in single-media mode and rebuilds the player if it was released; a URL of
     * five characters or fewer is not prepared, so the player is left stopped.
     */
    @Keep
    public void setNewMedia(String mediaUrl, long position) {
        isPlaylist = false;
        folderIds = null;

        if (player == null)
            initPlayer();

        player.stop();
        if (layout != null)
            layout.showBuffering();
        if (mediaUrl.length() > 5) {
            player.prepare(createMediaSource(mediaUrl));
        }
        // Only positive positions are sought; autoplay follows the attached layout's setting.
        if (position > 0) player.seekTo(position);
        if (layout != null)
            if (layout.autoPlay) {
                startPlayback();
            }
        if (playerCallback != null) playerCallback.onMediaSet(isPlaylist);
    }

    /**
     * Extends ExoPlayer's no-op listener base, so only the callbacks overridden here react.
     */
    private class PlayerStateListener extends Player.DefaultEventListener {


        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (playerCallback != null) playerCallback.onSourceLoadingChanged(isLoading);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // The player is stopped before the error is reported to the callback.
            player.stop();
            if (playerCallback != null) playerCallback.onPlayerError(e);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                // Marks buffering so audio clip boundaries are skipped, and reports the buffered
                // percentage.
                case SimpleExoPlayer.STATE_BUFFERING:
                    isBuffering = true;
                    if(layout!=null) layout.showBuffering();
                    if (playerCallback != null) playerCallback.onBuffering(player.getBufferedPercentage());
                    break;
                // At the end of media a playlist only gives up focus; an insert hands back to the
                // main content at the saved position; single media gives up focus and logs
                // CONTENT_PLAY_STOP with the final position.
                case SimpleExoPlayer.STATE_ENDED:
                    if (isPlaylist) {
                        abandonAudioFocus();
                    } else if (insertVideoActive) {
                        if (layout != null) {
                            layout.overlayWrapper.removeAllViews();
                            layout.hideView(layout.adLabel);
                            layout.hideView(layout.skipLabel);
                        }
                        insertVideoActive = false;
                        currentUrl = contentVideo.getContent_url();
                        setNewMedia(currentUrl, lastContentPosition);
                        startPlayback();


                        if (sdk != null) {
                            HashMap<String, String> params = new HashMap<>();
                            // The completed-insert event reads the insert at the current index, so
                            // it must come before advanceInsertVideoIndex below.
                            params.put("ad_id", contentVideo.getInsert_videos().get(insertVideoIndex).getId());
                            params.put("video_url", contentVideo.getInsert_videos().get(insertVideoIndex).getRecorded_video());
                            params.put("skipped", String.valueOf(false));
                            params.put("skipped_at", String.valueOf(0));
                            params.put("program_id", contentVideo.getProgram_id());
                            params.put("program_name", contentVideo.getProgram_name());
                            sdk.logAdEvent("INSERT_VIDEO", params);
                        }
                        advanceInsertVideoIndex();
                    } else {
                        abandonAudioFocus();

                        if (sdk != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("video_url", currentUrl);
                            params.put("video_source", "MediaBox");
                            params.put("total_video_time", String.valueOf(player.getDuration() / 1000));
                            params.put("drop_time", String.valueOf(player.getCurrentPosition() / 1000));
                            if (contentVideo != null) {
                                params.put("program_id", contentVideo.getProgram_id());
                                params.put("program_name", contentVideo.getProgram_name());
                            }
                            params.put("unique_id", uniqueId);
                            sdk.logAppEvent("CONTENT_PLAY_STOP", params);
                        }
                    }
                    if (playerCallback != null) playerCallback.onPlaybackStopped();
                    break;
                case SimpleExoPlayer.STATE_IDLE:
                    if (playerCallback != null) playerCallback.onPlayerIdle();
                    break;
                case SimpleExoPlayer.STATE_READY:
                    if (playWhenReady) {
                        isBuffering = false;
                        // The null check keeps a second ready-and-playing callback from scheduling
                        // another pair of polling runnables.
                        if (handler == null) {
                            handler = new Handler();
                            handler.postDelayed(adsRunnable, 700);
                            handler.postDelayed(overlayRunnable, 100);
                        }
                        if (isPlaylist) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("video_url", contentList.get(playlistIndex).getContent_url());
                            params.put("video_source", "MediaBox");
                            params.put("total_video_time", String.valueOf(getDuration() / 1000));
                            params.put("drop_time", String.valueOf(0));
                            params.put("program_id", contentList.get(playlistIndex).getId());
                            params.put("program_name", contentList.get(playlistIndex).getName());
                            params.put("unique_id", uniqueId);
                            sdk.logAppEvent("CONTENT_PLAY_START", params);
                            // Prefetch threshold: with nextPage 1 it is 1 * 15 - 5 = 10, so the
                            // next page loads once playlistIndex reaches 11, within the last four
                            // items of the first page.
                            if (nextPage * 15 - 5 < playlistIndex) {
                                loadNextPage();
                            }
                        } else {
                            if (layout != null) {
                                layout.hideBuffering();
                                // The thumbnail and big play button are removed once and their
                                // fields nulled, so later ready states skip this.
                                if (layout.thumbnailView != null) {
                                    layout.removeView(layout.thumbnailView);
                                    layout.thumbnailView = null;
                                }
                                if (layout.bigPlayButton != null) {
                                    layout.removeView(layout.bigPlayButton);
                                    layout.bigPlayButton = null;
                                }

                                // During an insert the ad label replaces the time bar; for the
                                // main content the reverse.
                                if (insertVideoActive) {
                                    layout.showView(layout.adLabel);
                                    layout.hideView(layout.timeBar);
                                } else {
                                    layout.hideView(layout.adLabel);
                                    layout.showView(layout.timeBar);
                                }

                                layout.enableSkip();
                            }
                            // Inserts log no play events; the main content logs START once per
                            // content item and RESUME afterwards, since setContentItem resets
                            // contentStarted.
                            if (!insertVideoActive) {
                                if (contentStarted) {
                                    if (sdk != null) {

                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("video_url", currentUrl);
                                        params.put("video_source", "MediaBox");
                                        params.put("total_video_time", String.valueOf(player.getDuration() / 1000));
                                        params.put("drop_time", String.valueOf(0));
                                        if (contentVideo != null) {
                                            params.put("program_id", contentVideo.getProgram_id());
                                            params.put("program_name", contentVideo.getProgram_name());
                                        }
                                        params.put("unique_id", uniqueId);

                                        sdk.logAppEvent("CONTENT_PLAY_RESUME", params);
                                    }
                                } else {
                                    if (sdk != null) {

                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("video_url", currentUrl);
                                        params.put("video_source", "MediaBox");
                                        params.put("total_video_time", String.valueOf(player.getDuration() / 1000));
                                        params.put("drop_time", String.valueOf(0));
                                        if (contentVideo != null) {
                                            params.put("program_id", contentVideo.getProgram_id());
                                            params.put("program_name", contentVideo.getProgram_name());
                                        }
                                        params.put("unique_id", uniqueId);

                                        sdk.logAppEvent("CONTENT_PLAY_START", params);
                                    }
                                    contentStarted = true;
                                }

                            }
                        }
                        if (playerCallback != null) playerCallback.onPlaybackStarted();
                        // Resumes the audio overlay at the position saved when playback paused.
                        if (audioPlayer != null) {
                            if (!audioPlayer.isPlaying()) {
                                audioPlayer.start();
                                DebugUtils.logDebug(audioPosition);
                                audioPlayer.seekTo(audioPosition);
                            }
                        }
                    } else {
                        // Paused while ready: polling stops and a pause event is logged for the
                        // playlist item or the main content.
                        if (handler != null) {
                            handler.removeCallbacks(adsRunnable);
                            handler.removeCallbacks(overlayRunnable);
                            handler = null;
                        }
                        if (playerCallback != null) playerCallback.onPlaybackPaused();
                        if (isPlaylist) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("video_url", contentList.get(playlistIndex).getContent_url());
                            params.put("video_source", "MediaBox");
                            params.put("total_video_time", String.valueOf(getDuration() / 1000));
                            params.put("drop_time", String.valueOf(getCurrentPosition() / 1000));
                            params.put("program_id", contentList.get(playlistIndex).getId());
                            params.put("program_name", contentList.get(playlistIndex).getName());
                            params.put("unique_id", uniqueId);
                            sdk.logAppEvent("CONTENT_PLAY_PAUSE", params);


                        } else if (!insertVideoActive) {
                            // The position is saved only for the main content, so pausing an
                            // insert never overwrites the point to resume at.
                            lastContentPosition = player.getCurrentPosition();

                            if (sdk != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("video_url", currentUrl);
                                params.put("video_source", "MediaBox");
                                params.put("total_video_time", String.valueOf(player.getDuration() / 1000));
                                params.put("drop_time", String.valueOf(lastContentPosition / 1000));
                                if (contentVideo != null) {
                                    params.put("program_id", contentVideo.getProgram_id());
                                    params.put("program_name", contentVideo.getProgram_name());
                                }
                                params.put("unique_id", uniqueId);
                                sdk.logAppEvent("CONTENT_PLAY_PAUSE", params);
                            }
                        }
                        // The audio overlay is paused and its position kept for the next resume.
                        if (audioPlayer != null) {
                            audioPlayer.pause();
                            audioPosition = audioPlayer.getCurrentPosition();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // A seek that lands on a different window logs a view of the new item.
            if (playerCallback != null && reason == Player.DISCONTINUITY_REASON_SEEK) {
                if(lastWindowIndex != player.getCurrentWindowIndex())
                    logContentView();
            }
            playlistIndex = player.getCurrentWindowIndex();
            // An automatic move to the next item reports the change, prefetches with the same
            // threshold as the ready state, and logs the view.
            if (playerCallback != null && reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                playerCallback.onTrackChanged(getCurrentWindowIndex());
                if (nextPage * 15 - 5 < getCurrentWindowIndex()) {
                    loadNextPage();
                }
                logContentView();
            }
            // Updated last so the next discontinuity compares against this window.
            lastWindowIndex = player.getCurrentWindowIndex();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        /**
         * Called once a seek has been applied, so audio clips are aligned to the final position.
         */
        @Override
        public void onSeekProcessed() {
            syncAudioOverlays();
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }
    }

    /**
     * Focus is requested before playing; playback is set to start even if focus is refused.
     */
    @Keep
    public void startPlayback(){
        if(player!=null){
            requestFocusAndPauseMusic();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Sets play-when-ready only when it is off, then seeks to the given position in the current
     * item.
     */
    @Keep
    public void startPlayback(long position){
        if(player!=null){
            requestFocusAndPauseMusic();
            if(player.getPlayWhenReady()==false){
                player.setPlayWhenReady(true);
            }
            player.seekTo(position);
        }
    }

    /**
     * Stopping returns the player to idle, which the listener reports through onPlayerIdle.
     */
    @Keep
    public void stopPlayback(){
        if(player!=null){
            player.stop();
        }
    }

    /**
     * Attaches the new layout and shows the player in its view; a media URL on the layout takes
     * precedence, and reloading through setNewMedia puts the player in single-media mode at the
     * given position.
     */
    @Keep
    public void switchPlayerView(TTPlayerLayout2 newLayout, long currentPosition) {
        layout = newLayout;
        layout.setPlayer(this);
        layout.playerView.setPlayer(player);
        if (layout.mediaUrl != null)
            currentUrl = layout.mediaUrl;
        if(currentUrl != null){
            setNewMedia(currentUrl, currentPosition);
        }
    }
}
