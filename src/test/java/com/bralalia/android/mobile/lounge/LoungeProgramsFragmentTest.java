/*
 * Robolectric tests of LoungeProgramsFragment, reached through the landing screen as in the app.
 * They cover row view types per layout type, loading the next page after a drag past the end, the
 * order of cached pages, and the toolbar menu with its notification badge. They also cover song
 * taps that feed the player service, tile taps that open images, videos, reminders and service
 * intents, and the download icon's permission flow. The open(), row() and tap() helpers are
 * shared. open() waits for a freshly created fragment with its first page, row() maps a program id
 * to its laid-out child view, and tap() returns the intent a click started.
 */
package com.bralalia.android.mobile.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.library.ttc.utils.TTWebViewActivity;
import com.bralalia.android.mobile.AppDriver;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.activity.ZoomImageActivity;
import com.bralalia.android.mobile.util.AppDatabaseHelper;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LoungeProgramsFragmentTest {

    /** Opens the channel's lounge as the app does and waits for its first page. */
    private static LoungeProgramsFragment open(LandingActivity landing, String channelId) {
        // The fragment under the tag before the selection is remembered, so the wait below accepts
        // only a different, new instance.
        Object before = landing.getFragmentManager().findFragmentByTag("lounge_program_fragment");
        landing.selectChannel(channelId, false);
        // A one-element array lets the lambda hand the fragment back, since captured locals must
        // be effectively final.
        LoungeProgramsFragment[] lounge = new LoungeProgramsFragment[1];
        assertTrue(channelId, AppDriver.runUntil(() -> {
            lounge[0] = (LoungeProgramsFragment) landing.getFragmentManager().findFragmentByTag("lounge_program_fragment");
            // The fragment counts as ready when it is new, its recycler has an adapter and loading
            // is false; the channel id is the failure message if 5000 ms pass.
            return lounge[0] != null && lounge[0] != before && lounge[0].programsRecycler.getAdapter() != null && !lounge[0].loading;
        }, 5000));
        // A condition that never holds just runs the loop for 300 ms, giving the recycler time to
        // lay out rows before callers read child views.
        AppDriver.runUntil(() -> false, 300);
        return lounge[0];
    }

    /**
     * Returns the child at the program's index in programs; this relies on child index matching
     * adapter position, as it does while rows are laid out from position 0. An unknown id throws
     * AssertionError.
     */
    private static View row(LoungeProgramsFragment lounge, String programId) {
        for (int i = 0; i < lounge.programs.size(); i++) {
            if (lounge.programs.get(i).getId().equals(programId)) return lounge.programsRecycler.getChildAt(i);
        }
        throw new AssertionError("no row for " + programId);
    }

    /**
     * Clicks, runs the loop for 200 ms, then returns and consumes the next intent the landing
     * started, or null if none.
     */
    private static Intent tap(LandingActivity landing, View view) {
        view.performClick();
        AppDriver.runUntil(() -> false, 200);
        return shadowOf(landing).getNextStartedActivity();
    }

    @Test
    public void rowsFollowTheLayoutTypeOfTheChannel() {
        LandingActivity landing = AppDriver.startToLanding();
        // channel, its layout type, the view types of its first rows
        Object[][] cases = {
                {"2", "BRICK_WALL", new int[]{0, 1, 2, 2, 0, 1}},
                {"1", "SONGS", new int[]{10, 11, 11, 11}},
                {"21", "STAIRCASE", new int[]{0, 4, 4}},
                {"22", "TILES", new int[]{5, 5, 5, 5}},
                {"3", "CHESS", new int[]{6, 1, 6, 7, 7, 6}},
                {"4", "FRENCH_FRIES", new int[]{7, 7, 7, 7, 7, 7}},
                {"5", "TRACKS", new int[]{8, 8, 8, 8, 8}},
                {"6", "TOASTER", new int[]{9, 9, 9, 9}}};
        // the card each row layout carries, by view type
        int[] card = {R.id.cv_lounge_program_type_0_program_card, R.id.cv_lounge_program_type_1_program_card,
                R.id.cv_lounge_program_type_2_program_card, R.id.cv_lounge_program_type_3_program_card,
                R.id.cv_lounge_program_type_4_program_card, R.id.cv_lounge_program_type_5_program_card,
                R.id.cv_lounge_program_type_1_program_card, R.id.cv_lounge_program_type_0_program_card,
                R.id.cv_lounge_program_type_8_program_card, R.id.cv_lounge_program_type_0_program_card,
                R.id.cv_lounge_program_type_7_program_card, R.id.cv_lounge_program_type_8_program_card};
        // For each channel, checks the layout type in settings, then the first rows' view types.
        // Each laid-out row must contain the card that card[] maps its view type to. For example,
        // CHESS row 0 has type 6, so it must hold card[6], the type-1 card.
        for (Object[] c : cases) {
            LoungeProgramsFragment lounge = open(landing, (String) c[0]);
            assertEquals(c[1], lounge.settings.getLoungeLayoutType());
            int[] expected = (int[]) c[2];
            // Only as many rows as both the expectation and the adapter have are read, so a short
            // page yields a shorter array and fails the comparison below rather than indexing past
            // the end.
            int[] types = new int[Math.min(expected.length, lounge.programsRecycler.getAdapter().getItemCount())];
            for (int i = 0; i < types.length; i++) {
                types[i] = lounge.programsRecycler.getAdapter().getItemViewType(i);
                assertTrue(c[1] + " row " + i, lounge.programsRecycler.getChildAt(i).findViewById(card[types[i]]) != null);
            }
            // Comparing Arrays.toString forms puts both whole sequences in the failure message.
            assertEquals((String) c[1], Arrays.toString(expected), Arrays.toString(types));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        LandingActivity landing = AppDriver.startToLanding();
        landing.dbHelper.clearContentList();        // pages cached by earlier runs would come first
        LoungeProgramsFragment lounge = open(landing, "1");
        assertEquals(1 + 15, lounge.programs.size());      // the now-playing header, then the first page
        RecyclerView recycler = lounge.programsRecycler;
        // a request that fails (a key the server no longer takes) leaves the next drag free to load the page
        String key = RegistrationPrefs.getInstance(landing).getApiKey();
        // The working key is held in key and restored below so that the second drag succeeds.
        RegistrationPrefs.getInstance(landing).setApiKey("expired");
        dragPastTheEnd(recycler);
        // The failed request must still clear loading and add no rows.
        assertTrue(AppDriver.runUntil(() -> !lounge.loading, 5000));
        assertEquals(1 + 15, lounge.programs.size());
        RegistrationPrefs.getInstance(landing).setApiKey(key);
        dragPastTheEnd(recycler);
        // The second page adds five rows, taking 1 + 15 to 1 + 20, so the last program, "1020",
        // sits at index 20 and all 21 rows are laid out.
        assertTrue(AppDriver.runUntil(() -> lounge.programs.size() == 1 + 20 && !lounge.loading, 5000));
        assertEquals("1020", lounge.programs.get(20).getId());
        assertEquals(21, recycler.getChildCount());
        assertEquals(2, lounge.nextPage);
    }

    /** A drag from the bottom up past the end of the page, then release. */
    private static void dragPastTheEnd(RecyclerView recycler) {
        // Touches at the horizontal middle, starting on the last pixel row of the list.
        int x = recycler.getWidth() / 2;
        int bottom = recycler.getHeight() - 1;
        // Down at the bottom, a short 100 px move up, then a move and release far above the view
        // so the scroll runs past the end of the page.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, bottom}, {MotionEvent.ACTION_MOVE, bottom - 100},
                {MotionEvent.ACTION_MOVE, -100000}, {MotionEvent.ACTION_UP, -100000}}) {
            // The arguments are downTime, eventTime, action, x, y and metaState; each pooled event
            // is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], x, step[1], 0);
            recycler.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pagesCachedForAFolderComeBackInPageOrder() {
        AppDatabaseHelper db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Eleven one-item pages for folder "9" give two-digit page numbers. Index 1 being p2 and
        // index 10 being p11 therefore shows the pages are joined in numeric order, not the text
        // order that puts 10 and 11 right after 1.
        for (int page = 1; page <= 11; page++) {
            ContentLounge item = new ContentLounge();
            item.setId("p" + page);
            db.saveContentList("9", new ContentListResponse(11, 11, page, new ArrayList<>(Collections.singletonList(item)), new ArrayList<>()));
        }
        ContentListResponse cached = db.getContentList("9");
        assertEquals(11, cached.getNext_page());
        assertEquals("p1", cached.getList().get(0).getId());
        assertEquals("p2", cached.getList().get(1).getId());
        assertEquals("p11", cached.getList().get(10).getId());
    }

    @Test
    public void toolbarMenuSharesOpensThePrivacyPolicyAndTheBadgedBellOpensTheListAndClearsItsBadge() {
        LandingActivity landing = AppDriver.startToLanding();
        // Three unread notifications should make the bell's badge show "3".
        landing.prefs.setUnreadNotificationCount(3);
        open(landing, "6");
        android.view.Menu menu = ((Toolbar) landing.findViewById(R.id.toolbar_lounge)).getMenu();
        // Share starts an intent whose EXTRA_INTENT is the ACTION_SEND intent, whose text ends
        // with the app's package id.
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + landing.getPackageName()));
        // Privacy policy opens TTWebViewActivity with its url extra set to the privacy_policy
        // string resource.
        menu.performIdentifierAction(R.id.action_privacy_policy, 0);
        Intent policy = shadowOf(landing).getNextStartedActivity();
        assertEquals(TTWebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(landing.getString(R.string.privacy_policy), policy.getStringExtra("url"));

        View bell = menu.findItem(R.id.action_notification).getActionView();
        TextView badge = bell.findViewById(R.id.txt_notification_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // Clicking the bell's layout opens NotificationFragment in the other-fragment wrapper,
        // shows the served notification text and resets the unread count to 0.
        bell.findViewById(R.id.lyt_toolbar_notification).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(landing).contains("Concert announced"), 5000));
        assertTrue(landing.getFragmentManager().findFragmentById(R.id.lyt_other_fragment_wrapper) instanceof NotificationFragment);
        assertEquals(0, landing.prefs.getUnreadNotificationCount());

        // Back returns to the lounge; the action view is looked up again, and its badge must now
        // be invisible and empty.
        landing.onBackPressed();
        AppDriver.runUntil(() -> false, 200);
        TextView badgeAfter = menu.findItem(R.id.action_notification).getActionView().findViewById(R.id.txt_notification_count);
        assertEquals(View.INVISIBLE, badgeAfter.getVisibility());
        assertEquals("", badgeAfter.getText().toString());
    }

    @Test
    public void tappingASongPlaysTheChannelsSongsInThePlayerService() {
        LandingActivity landing = AppDriver.startToLanding();
        LoungeProgramsFragment lounge = open(landing, "1");
        row(lounge, "1003").findViewById(R.id.cv_lounge_program_type_8_program_card).performClick();
        // The player's content list being set marks that the tap reached the service.
        assertTrue(AppDriver.runUntil(() -> landing.playerService.player.getContentList() != null, 5000));
        List<ContentLounge> playlist = landing.playerService.player.getPlaylist();
        assertEquals(lounge.programs.subList(1, lounge.programs.size()), playlist);     // the songs after the now-playing header
        // currentIndex points into the playlist at the tapped song, 1003.
        assertEquals("1003", playlist.get(landing.currentIndex).getId());
    }

    @Test
    public void tapsZoomPicturesOpenYouTubeSetRemindersAndRunServices() throws Exception {
        LandingActivity landing = AppDriver.startToLanding();
        LoungeProgramsFragment lounge = open(landing, "3");
        // Channel 3's row 3002 opens ZoomImageActivity with its image URL, and a content-view
        // event with that id must reach the backend.
        Intent zoom = tap(landing, row(lounge, "3002").findViewById(R.id.cv_lounge_program_type_1_program_card));
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/images/3002.png", zoom.getStringExtra("imageURL"));
        assertTrue(AppDriver.runUntil(() -> ApptaBackend.events().stream().anyMatch(e -> e.contains("LOG_CONTENT_VIEW") && e.contains("3002")), 5000));

        lounge = open(landing, "22");
        // Row 2203 of channel 22 opens an ACTION_VIEW intent whose data is the video link.
        Intent youTube = tap(landing, row(lounge, "2203").findViewById(R.id.cv_lounge_program_type_5_program_card));
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertEquals("https://www.youtube.com/watch?v=remoActorInt", youTube.getDataString());

        lounge = open(landing, "21");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));     // a device that is not on GMT
        Intent reminder = tap(landing, row(lounge, "2102").findViewById(R.id.cv_lounge_program_type_4_program_card));
        // The zone is restored right after the tap, before any assertion can throw, so a failure
        // does not leave it changed for later tests.
        TimeZone.setDefault(zone);
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        assertEquals("Remo Teaser", reminder.getStringExtra("title"));
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     // the API's start times are GMT
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String start = lounge.programs.stream().filter(p -> p.getId().equals("2102")).findFirst().get().getStart_time();
        // The reminder's beginTime must equal start_time read as GMT, even though the device zone
        // was India's during the tap.
        assertEquals(gmt.parse(start).getTime(), reminder.getLongExtra("beginTime", 0));

        // an installed app to launch
        ComponentName player = new ComponentName("com.sonymusic.remo_player", "com.sonymusic.remo_player.Main");
        ShadowPackageManager packages = shadowOf(landing.getPackageManager());
        // Registering this activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for the player package.
        packages.addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(player, launcher);

        lounge = open(landing, "4");
        List<String> started = new ArrayList<>();
        // Taps the six tiles of channel 4 in order. Each started intent becomes a string: the
        // component class plus any url extra, or else the action, data, sms_body and subject. A
        // tap that starts nothing adds null.
        for (String id : new String[]{"4001", "4002", "4003", "4004", "4005", "4006"}) {
            Intent intent = tap(landing, row(lounge, id).findViewById(R.id.cv_lounge_program_type_0_program_card));
            started.add(intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                    + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "")
                    : intent.getAction() + " " + intent.getDataString() + " " + intent.getStringExtra("sms_body") + " "
                    + intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        // The tiles give, in order, a launch, a web page, an SMS, a mail, a dial, and for the
        // sixth no activity at all. That sixth tap is still logged below as a tile click.
        assertEquals(Arrays.asList("com.sonymusic.remo_player.Main",
                TTWebViewActivity.class.getName() + " http://127.0.0.1:18089/pages/4002",
                Intent.ACTION_SENDTO + " smsto:56789 REMO SONG null",
                Intent.ACTION_SENDTO + " mailto:fans@remo.example null Hello Remo",
                Intent.ACTION_DIAL + " tel:18001234567 null null",
                null), started);
        assertTrue(AppDriver.runUntil(() -> ApptaBackend.events().stream()
                .anyMatch(e -> e.contains("CLICKED_ON_LOUNGE_SERVICE_TILE") && e.contains("ACTION_TWITTER")), 5000));
    }

    @Test
    public void downloadIconSavesThePictureOnceStorageIsAllowed() {
        LandingActivity landing = AppDriver.startToLanding();
        LoungeProgramsFragment lounge = open(landing, "6");
        // The download icon on row 6001 first shows a dialog; accepting it and idling leads to the
        // storage permission request.
        row(lounge, "6001").findViewById(R.id.img_lounge_program_type_0_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(storage, shadowOf(landing).getLastRequestedPermission().requestedPermissions[0]);

        // A grant answered on the landing activity must queue a download whose URI is the row's
        // image URL.
        landing.onRequestPermissionsResult(122, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager.Request request = shadowOf((DownloadManager) landing.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("http://127.0.0.1:18089/images/6001.png", shadowOf(request).getUri().toString());
    }

    @Test
    public void serviceTilesAreLabelledByTheirServiceUrl() {
        LandingActivity landing = AppDriver.startToLanding();
        LoungeProgramsFragment lounge = open(landing, "4");
        lounge.settings.setLoungeLayoutType("TILES");       // the row that shows the label
        // notifyDataSetChanged rebinds the loaded rows with the TILES layout without fetching the
        // page again.
        lounge.programsRecycler.getAdapter().notifyDataSetChanged();
        List<String> labels = new ArrayList<>();
        for (String id : new String[]{"4001", "4002", "4003", "4004", "4005", "4006"}) {
            labels.add(((TextView) row(lounge, id).findViewById(R.id.txt_lounge_program_type_5_synopsis)).getText().toString());
        }
        // Each tile's synopsis is a label built from its service URL, while the web page tile
        // shows TAP TO OPEN.
        assertEquals(Arrays.asList("LAUNCH: com.sonymusic.remo_player", "TAP TO OPEN", "SMS: 56789", "MAIL: fans@remo.example",
                "CALL: 18001234567", "TWEET: RemoSongs"), labels);
        // Rebinding the rows started no activity.
        assertNull(shadowOf(landing).getNextStartedActivity());
    }
}
