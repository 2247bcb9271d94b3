/*
 * Exercises TTPlayer2 inside TTPlayerService's floating player and moves time forward by idling
 * the main Looper for set spans. Each test brings the app up to LandingActivity through AppDriver,
 * waits for the bound service, fetches content with InteractiveSDK, sets up the floating view and
 * hands the item to the service's player. floatingLayout must run after setFloatingView, because
 * it finds the layout only among the windows the service has added. Commentary audio uses separate
 * MediaPlayers caught by ShadowMediaPlayer's create listener. Play and ad events are checked in
 * ApptaBackend's event list, starting from an index taken before the test began.
 */
package com.bralalia.android.library.ttp.player;

import static com.bralalia.android.mobile.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentVideoResponse;
import com.bralalia.android.library.ttc.model.InsertVideo;
import com.bralalia.android.library.ttp.layouts.TTPlayerLayout2;
import com.bralalia.android.mobile.AppDriver;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.services.TTPlayerService;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The video player (TTPlayer2.setContentItem in the service's floating player) and the playlist rules TTPlayer2 and TTPlayerService rest on. */
@RunWith(RobolectricTestRunner.class)
public class TTPlayer2Test {

    /**
     * Urls of the two commentary tracks. Each test registers both with ShadowMediaPlayer at 30000
     * ms, so their MediaPlayers have media info to prepare with.
     */
    private static final String TAMIL = "http://127.0.0.1:18089/media/commentary-ta.mp3";
    private static final String ENGLISH = "http://127.0.0.1:18089/media/commentary-en.mp3";

    @Test
    public void videoWithInsertAdOverlayAdsAndOverlaysPlaysInTheFloatingPlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TAMIL), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ENGLISH), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Holds the latest MediaPlayer created, which the test treats as the commentary player.
        MediaPlayer[] commentary = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            commentary[0] = mediaPlayer;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // calls out of order fail as on a device
        });
        // Index into the backend's event list taken before anything runs, so logged() searches
        // only this test's events.
        int from = ApptaBackend.events().size();
        TTPlayerService service = boundService(AppDriver.startToLanding());
        ContentVideoResponse video = (ContentVideoResponse) fetch(new InteractiveSDK(service), 203, "program_id", "2101", "terminal", "Android/Mobile", "unique_id", "u1");

        service.setFloatingView(R.layout.floating_player, R.id.floating_player_view, 0);
        TTPlayerLayout2 layout = floatingLayout(service);
        TTPlayer2 player = service.player;
        player.setContentItem(video, true);
        // Overlays are added as tagged children of ExoPlayer's content frame, so they are looked
        // up there by tag.
        FrameLayout frame = layout.playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_content_frame);

        play(4500); // the insert video starts at 5 s, its skip label after 3 s of it
        assertTrue("the commentary starts with the video", commentary[0].isPlaying());
        assertEquals(View.VISIBLE, layout.adLabel.getVisibility());
        assertEquals(View.GONE, layout.skipLabel.getVisibility());
        // That makes 12500 ms in all: the insert video, starting at 5 s, has run 7.5 s, well past
        // its 3 s skip delay.
        play(8000);
        assertEquals(View.VISIBLE, layout.skipLabel.getVisibility());
        layout.skipLabel.performClick();
        // The click's work is posted to the Looper, so the Looper is idled before checking that
        // the content plays again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        long resumed = player.getCurrentPosition();
        // The insert cut in at about 5 s of content, so the resume point must fall strictly
        // between 4000 and 5000 ms.
        assertTrue("the content resumes where the insert video cut in, not at " + resumed, resumed > 4000 && resumed < 5000);
        assertEquals(View.GONE, layout.adLabel.getVisibility());

        play(500); // TEXT overlay 2-12 s
        assertEquals("Remo - in theatres now", ((TextView) frame.findViewWithTag("ov-text")).getText().toString());
        // 0xCC is the alpha byte: 0.8 × 255 = 204, which is 0xCC, and the lower three bytes are
        // the colour itself.
        assertEquals("background alpha 0.8", 0xCC591B61, ((ColorDrawable) frame.findViewWithTag("ov-text").getBackground()).getColor());
        play(16500); // quiz 20-30 s, IMAGE overlay 15-30 s
        // Now at about 22 s: the text overlay ended at 12 s, while the image overlay (15-30 s) and
        // the quiz (20-30 s) are both showing.
        assertNull(frame.findViewWithTag("ov-text"));
        assertTrue(frame.findViewWithTag("ov-image") instanceof ImageView);
        assertEquals("Which city is the film set in?", ((TextView) layout.overlayWrapper.findViewById(R.id.txt_ad_game_question)).getText().toString());
        // The first option is expected to count as correct, because the ads log below must record
        // answered_correctly as true.
        layout.overlayWrapper.findViewById(R.id.ad_option1).performClick();
        play(10000); // audio overlay switches to English at 30 s
        // The latest commentary MediaPlayer must now have the English track as its data source.
        assertEquals(DataSource.toDataSource(ENGLISH), ((ShadowMediaPlayer) Shadow.extract(commentary[0])).getDataSource());
        play(10000); // call to action 40-50 s
        assertEquals("BOOK NOW", ((TextView) layout.overlayWrapper.findViewById(R.id.txt_ad_c2a_button)).getText().toString());
        // The call to action's button is the wrapper's first child.
        layout.overlayWrapper.getChildAt(0).performClick();
        Intent web;
        // Other activities may have been started earlier, so started intents are drained until the
        // web view's appears or none are left.
        do web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (web != null && !web.getComponent().getClassName().endsWith("TTWebViewActivity"));
        assertNotNull("the call to action opens the web view", web);
        assertEquals("http://127.0.0.1:18089/pages/2101", web.getStringExtra("url"));
        play(15000); // ACTION overlay at 55 s skips to 60 s
        // A position of 60000 or more shows that the ACTION overlay jumped forward instead of
        // letting the video play through.
        assertTrue(player.getCurrentPosition() >= 60000);

        // The event log is polled with runUntil for up to 10000 ms; each logged() call needs one
        // event that contains all of its quoted JSON fragments.
        assertTrue("play and ad events logged", runUntil(() -> logged(from, "\"events/log\"", "\"CONTENT_PLAY_START\"", "\"program_id\":\"2101\"")
                && logged(from, "\"events/log\"", "\"CONTENT_PLAY_RESUME\"")
                && logged(from, "\"ads/log\"", "\"INSERT_VIDEO\"", "\"ad_id\":\"iv-1\"", "\"skipped\":\"true\"")
                && logged(from, "\"ads/log\"", "\"ad_id\":\"ad-quiz-1\"", "\"answered_correctly\":\"true\"")
                && logged(from, "\"ads/log\"", "\"ad_id\":\"ad-cta-1\"", "\"responded\":\"true\""), 10000));
    }

    @Test
    public void overlaysInsertVideosCommentaryAudioFocusAndReleaseKeepTheirRules() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TAMIL), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ENGLISH), new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> commentary = new ArrayList<>();
        // Every created MediaPlayer is kept, so the first commentary player can be told apart from
        // any later one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> commentary.add(mediaPlayer));
        TTPlayerService service = boundService(AppDriver.startToLanding());
        ContentVideoResponse video = (ContentVideoResponse) fetch(new InteractiveSDK(service), 203, "program_id", "2101", "terminal", "Android/Mobile", "unique_id", "u3");
        // the trailer with a second insert video at 20 s, an overlay of a type the player does not show beside the text, and a pause at 62 s
        video.getInsert_videos().add(new Gson().fromJson("{\"id\":\"iv-2\",\"recorded_video\":\"http://127.0.0.1:18089/media/iv-2.mp4\",\"start_offset_secs\":20,\"skip_after\":3}", InsertVideo.class));
        JsonObject personalization = JsonParser.parseString(video.getPersonalization_data()).getAsJsonObject();
        JsonArray overlays = personalization.getAsJsonArray("list");
        // The poll copies the first overlay and changes only its id and type, so it shares that
        // overlay's 2-12 s times.
        JsonObject poll = overlays.get(0).getAsJsonObject().deepCopy();
        poll.addProperty("overlay_id", "ov-poll");
        poll.addProperty("content_type", "POLL");
        // Copies the third overlay and turns it into a pause action running from 62 to 63 s.
        JsonObject pause = overlays.get(2).getAsJsonObject().deepCopy();
        pause.addProperty("overlay_id", "ov-pause");
        pause.addProperty("action", "pause");
        pause.addProperty("attr_start_time", 62000);
        pause.addProperty("attr_end_time", 63000);
        overlays.add(poll);
        overlays.add(pause);
        // Written back as text, since personalization data is stored on the item as a string.
        video.setPersonalization_data(personalization.toString());

        service.setFloatingView(R.layout.floating_player, R.id.floating_player_view, 0);
        TTPlayerLayout2 layout = floatingLayout(service);
        TTPlayer2 player = service.player;
        player.setContentItem(video, true);
        // The most recent MediaPlayer after setContentItem is taken as this item's first
        // commentary.
        MediaPlayer first = commentary.get(commentary.size() - 1);
        FrameLayout frame = layout.playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_content_frame);

        // After 8000 ms the insert video that starts at 5 s has played 3 s, so its skip label can
        // be clicked.
        play(8000);
        layout.skipLabel.performClick();
        play(3000); // back at about 7 s: the text and the unknown overlay (2-12 s) are both on
        // Counts the children tagged as text, because findViewWithTag would stop at the first
        // match and hide a duplicate.
        int texts = 0;
        for (int i = 0; i < frame.getChildCount(); i++) if ("ov-text".equals(frame.getChildAt(i).getTag())) texts++;
        assertEquals("the text overlay shows once", 1, texts);
        play(15000); // past 20 s of the trailer: the second insert video, once the first was skipped
        assertEquals(View.VISIBLE, layout.adLabel.getVisibility());
        // 4000 ms more carries the second insert video past its 3 s skip delay.
        play(4000);
        layout.skipLabel.performClick();
        play(44000); // the ACTION overlay at 55 s skips to 60 s, the one at 62 s pauses
        // The 62 s overlay has paused the video, so it is not playing here.
        assertFalse(player.isPlaying());

        // a seek back into the first of the two commentaries plays it
        player.startPlayback();
        // 10 s falls within the first 30000 ms commentary, which should then be playing from its
        // source.
        player.seekTo(10000);
        play(500);
        assertEquals(DataSource.toDataSource(TAMIL), ((ShadowMediaPlayer) Shadow.extract(first)).getDataSource());
        assertTrue(first.isPlaying());

        // played to its end and started again, the video still pauses when a call takes the audio focus
        player.seekTo(64000);
        play(117000);
        player.seekTo(64000);
        player.startPlayback();
        // The listener comes from the most recent audio focus request, so it belongs to the
        // restart just made.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        assertNotNull(focus);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // The loss is checked on the underlying ExoPlayer's playWhenReady flag.
        assertFalse(player.getPlayer().getPlayWhenReady());

        // a new item releases the commentary player of the last; releasing the player stops its clocks
        player.setContentItem(video, true);
        // END is the shadow's state once release() has been called on that MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(first)).getState());
        player.startPlayback();
        play(1000);
        // The private Handler that runs the ad and overlay Runnables is read by reflection, so it
        // can be checked after release for any pending posts of either Runnable.
        Handler clocks = (Handler) field("handler").get(player);
        player.releaseMyPlayer();
        assertFalse(clocks.hasCallbacks((Runnable) field("adsRunnable").get(player)) || clocks.hasCallbacks((Runnable) field("overlayRunnable").get(player)));
    }

    /**
     * Looks up a private field declared on TTPlayer2 and opens it to reflection; it throws
     * NoSuchFieldException if no field has that name.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = TTPlayer2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void audioTrackChoiceOpensOnPlaybackStartOfAStreamWithTwoAudioRenditions() throws Exception {
        LandingActivity landing = AppDriver.startToLanding();
        TTPlayerService service = boundService(landing);
        service.setFloatingView(R.layout.floating_player, R.id.floating_player_view, 0);
        floatingLayout(service);
        TTPlayer2 player = service.player;
        ContentVideoResponse launch = (ContentVideoResponse) fetch(new InteractiveSDK(service), 203, "program_id", "2204", "terminal", "Android/Mobile", "unique_id", "u2");
        player.setContentItem(launch, true);
        play(1000);
        // After 1000 ms of play the track dialog is expected to be open, listing the stream's
        // audio renditions.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ListView tracks = dialog.findViewById(R.id.list_audio_tracks);
        assertEquals(2, tracks.getAdapter().getCount());
        // Row 1 is the second rendition; getView is called with a null convertView to build the
        // row and reach its checkbox.
        CheckBox english = tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.chk_language);
        assertEquals("English", english.getText().toString());
        english.performClick();
        assertFalse(dialog.isShowing());
        // The choice is saved in the landing activity's prefs under its display name, while the
        // track selector receives the language code en.
        assertEquals("English", landing.prefs.getSelectedAudioLanguage());
        assertEquals("en", ((DefaultTrackSelector) field("trackSelector").get(player)).getParameters().preferredAudioLanguage);

        // with a saved choice, or one rendition, or none (a plain file), playback starts without the dialog
        int shown = ShadowDialog.getShownDialogs().size();
        player.setContentItem(launch, true);
        play(1000);
        // Cleared so the next two programs are tried without a saved choice.
        landing.prefs.setSelectedAudioLanguage("");
        for (String program : new String[]{"2202", "2201"}) {
            player.setContentItem((ContentVideoResponse) fetch(new InteractiveSDK(service), 203, "program_id", program, "terminal", "Android/Mobile", "unique_id", "u2"), true);
            play(1000);
            assertTrue(player.isPlaying());
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void playerEventsReachTheServiceAndThePlaylistWrapsAndGrows() {
        TTPlayerService service = boundService(AppDriver.startToLanding());
        List<String> messages = new ArrayList<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                // Only play and pause messages are kept, each stored as the word after the last
                // dot followed by currentPosition; for example, a play message with
                // currentPosition 0 is stored as play0.
                if (message.matches(".*\\.message\\.(play|pause)")) messages.add(message.substring(message.lastIndexOf('.') + 1) + intent.getIntExtra("currentPosition", -1));
            }
        }, new IntentFilter("teletango_local_broadcast"));
        // Page 0 of folder 1, with a limit of 15 items.
        ContentListResponse page0 = (ContentListResponse) fetch(new InteractiveSDK(service), 202, "limit", "15", "page", "0", "folder_ids", "1");

        // previous at the first song stays there
        service.setContentList("1", page0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        sendAction(service, "prev");
        assertEquals(0, service.player.getCurrentWindowIndex());
        assertEquals("This is the first song", ShadowToast.getTextOfLatestToast());
        // playing, paused: the service's handlers broadcast play and pause
        sendAction(service, "pause");
        // Play was broadcast when the list started and pause after the pause action, both with
        // currentPosition 0.
        assertEquals(List.of("play0", "pause0"), messages);

        // past index next_page*15-5 the player loads the next page: 15 songs become 20
        service.setContentList("1", page0, 11);
        // Starting at index 11 puts the player past the load threshold on the first page, so the
        // next page is fetched and the playlist must grow to 20 within 10000 ms.
        assertTrue(runUntil(() -> service.player.getPlayListLength() == 20, 10000));
        // Index 19 is the last of the 20 items.
        service.player.seekTo(19, 0);
        shadowOf(Looper.getMainLooper()).idle();
        sendAction(service, "next");
        assertEquals("next at the end wraps to the first", 0, service.player.getCurrentWindowIndex());
        // After wrapping, the player is on the first item of page 0, whose content id is 1001.
        assertEquals("1001", service.player.getContentId());

        // ended (last song, no repeat): the service's stopped handler broadcasts pause
        service.player.seekTo(19, 0);
        shadowOf(Looper.getMainLooper()).idle();
        messages.clear();
        // Idling 181 s lets the last song play out; the only message expected is pause19, from the
        // stopped handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(List.of("pause19"), messages);
    }

    /** Whether one event logged since the index holds all the parts. */
    private static boolean logged(int from, String... parts) {
        List<String> events = ApptaBackend.events();
        // Searches only the events after from; a match needs one event string that contains every
        // part.
        return events.subList(from, events.size()).stream().anyMatch(e -> Arrays.stream(parts).allMatch(e::contains));
    }

    private static void play(long ms) {
        // Advances the main Looper's clock by ms and runs every task due in that span, which is
        // how the player's posted timers move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TTPlayerService boundService(LandingActivity landing) {
        // The landing activity's playerService field is set only once the service is bound, so it
        // is polled for up to 10000 ms.
        assertTrue(runUntil(() -> landing.playerService != null, 10000));
        return landing.playerService;
    }

    private static void sendAction(Context context, String action) {
        // Broadcasts an action message with responseCode 200 on the action the service listens to;
        // idling afterwards lets its handlers run before the test checks their effects.
        Intent intent = new Intent("teletango_local_broadcast").putExtra("responseCode", 200).putExtra("message", "com.bralalia.android.mobile.action." + action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The floating window's player layout, once the window is laid out (the service then hands the player to it). */
    private static TTPlayerLayout2 floatingLayout(TTPlayerService service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Idled first so the service has added its floating window before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.floating_player_view) != null) return view.findViewById(R.id.floating_player_view);
        }
        // No added window holds the floating player view, so setFloatingView has not produced one.
        throw new AssertionError("no floating window");
    }

    /** An SDK call as its callers make it, waiting for the answer. */
    private static Object fetch(InteractiveSDK sdk, int api, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Keys and values alternate, so keyValues must have an even length.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        Object[] result = new Object[1];
        sdk.setApiType(api).setParams(params).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(int apiType, Object response) {
                result[0] = response;
            }

            @Override
            public void onFailure(int apiType, String error) {
                // A failure stores the error string as the result, so the wait still ends and the
                // caller's cast to a response type fails.
                result[0] = error;
            }

            @Override
            public void onProgress(int apiType, long bytesUploaded, long totalBytes) {
            }
        }).execute();
        // Waits up to 10000 ms for either callback to store a result.
        assertTrue(runUntil(() -> result[0] != null, 10000));
        assertNotNull(result[0]);
        return result[0];
    }
}
