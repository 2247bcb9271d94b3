package com.bralalia.android.mobile.services;

import static com.bralalia.android.mobile.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.mobile.AppDriver;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.google.android.exoplayer2.Player;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The audio playlist: a song tapped in the SONGS lounge plays in TTPlayerService, driven from the bar and the notification. */
@RunWith(RobolectricTestRunner.class)
public class TTPlayerServiceTest {

    @Test
    public void songFromLoungePlaysAndIsDrivenFromBarAndNotification() {
        int logged = ApptaBackend.events().size();
        LandingActivity landing = AppDriver.startToLanding();
        RecyclerView list = songsLounge(landing);

        // row 3 (under the now-playing header) is the third song
        list.getChildAt(3).findViewById(R.id.cv_lounge_program_type_8_program_card).performClick();
        // The bar appears only once the service is bound and playing. The first start can be slow,
        // hence the 10 s wait.
        assertTrue("the player bar shows", runUntil(() -> landing.playerLayout.getVisibility() == View.VISIBLE, 10000));
        TTPlayerService service = landing.playerService;
        assertTrue(service.player.isPlaying());
        assertEquals("1003", service.player.getContentId());
        assertEquals("Sirikkadhey", nowPlaying(list));
        assertEquals("Sirikkadhey", notificationTrack(service));

        // the bar: next, previous, play/pause
        landing.findViewById(R.id.iv_forward_song).performClick();
        assertTrue(runUntil(() -> "Tamilselvi".equals(nowPlaying(list)), 5000));
        assertEquals("1004", service.player.getContentId());
        assertEquals("Tamilselvi", notificationTrack(service));
        landing.findViewById(R.id.iv_bacword_song).performClick();
        assertTrue(runUntil(() -> "Sirikkadhey".equals(nowPlaying(list)), 5000));
        landing.findViewById(R.id.btnPlay).performClick();
        assertTrue(runUntil(() -> !service.player.isPlaying(), 5000));

        // the notification's buttons, delivered as the host does to the manifest's receiver
        notificationButton(service, R.id.status_bar_play);
        assertTrue(runUntil(() -> service.player.isPlaying(), 5000));
        notificationButton(service, R.id.status_bar_next);
        assertTrue(runUntil(() -> "1004".equals(service.player.getContentId()) && "Tamilselvi".equals(nowPlaying(list)), 5000));

        // loop and shuffle buttons set the ExoPlayer modes through the service
        landing.findViewById(R.id.iv_loop).performClick();
        // The first loop press gives repeat-one with shuffle off.
        assertEquals(Player.REPEAT_MODE_ONE, service.player.getPlayer().getRepeatMode());
        assertFalse(service.player.getPlayer().getShuffleModeEnabled());
        landing.findViewById(R.id.iv_shuffle).performClick();
        // The shuffle press switches to repeat-all with shuffle on.
        assertEquals(Player.REPEAT_MODE_ALL, service.player.getPlayer().getRepeatMode());
        assertTrue(service.player.getPlayer().getShuffleModeEnabled());

        assertTrue("play events logged", runUntil(() -> {
            // Only events from this test count, starting from the size recorded at the top.
            String all = String.join("\n", ApptaBackend.events().subList(logged, ApptaBackend.events().size()));
            return all.contains("\"event_type\":\"CONTENT_PLAY_START\"") && all.contains("\"program_id\":\"1003\"")
                    && all.contains("\"program_id\":\"1004\"") && all.contains("\"event_type\":\"CONTENT_PLAY_PAUSE\"");
        }, 10000));
    }

    @Test
    public void pausedPlaylistSleepsOnlyWhenNoScreenAnswers() {
        LandingActivity landing = AppDriver.startToLanding();
        RecyclerView list = songsLounge(landing);
        // Row 1 is the first song, under the header.
        list.getChildAt(1).findViewById(R.id.cv_lounge_program_type_8_program_card).performClick();
        assertTrue(runUntil(() -> landing.playerLayout.getVisibility() == View.VISIBLE, 10000));
        TTPlayerService service = landing.playerService;
        landing.findViewById(R.id.btnPlay).performClick();
        assertTrue(runUntil(() -> !service.player.isPlaying(), 5000));

        // the landing screen answers the service's foreground requests, so the sleep timer never runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNotNull(service.player);
        // with the screen gone, the timer runs out and the service releases its player
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(landing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertNull(service.player);
        // a new screen binds to the released service without failing on its missing player
        LandingActivity again = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // This lets the new screen's bind complete before serviceBound is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.serviceBound);
    }

    /** Chooses the Songs channel as the home screen does and waits for its lounge's first page. */
    private static RecyclerView songsLounge(LandingActivity landing) {
        landing.selectChannel("1", true);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the Songs lounge shows its first page", runUntil(() -> {
            Fragment lounge = landing.getFragmentManager().findFragmentByTag("lounge_program_fragment");
            // The fragment's view is null until its view is created, so both are checked.
            list[0] = lounge == null || lounge.getView() == null ? null : (RecyclerView) lounge.getView().findViewById(R.id.rcl_fragment_lounge_programs);
            // 16 rows are the now-playing header plus the first page of 15.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 16;
        }, 30000));
        return list[0];
    }

    /** The lounge's now-playing header (row 0 of the SONGS lounge). */
    private static String nowPlaying(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_lounge_program_type_7_program_header_name)).getText().toString();
    }

    /** The track name the foreground notification shows. */
    private static String notificationTrack(TTPlayerService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The RemoteViews are inflated into a throwaway parent just to read the shown text.
        View view = notification.contentView.apply(service, new FrameLayout(service));
        return ((TextView) view.findViewById(R.id.status_bar_track_name)).getText().toString();
    }

    /** A tap on a button of the notification's view: its PendingIntent reaches PlayerNotificationEventReceiver, which hands it to the service. */
    private static void notificationButton(TTPlayerService service, int buttonId) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        notification.contentView.apply(service, new FrameLayout(service)).findViewById(buttonId).performClick();
        // This runs the loopers for 300 ms so that the broadcast reaches the receiver and then the
        // service.
        runUntil(() -> false, 300);
    }
}
