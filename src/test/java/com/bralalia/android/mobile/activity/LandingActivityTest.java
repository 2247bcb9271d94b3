package com.bralalia.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.Toolbar;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.library.ttc.model.Channel;
import com.bralalia.android.library.ttc.utils.TTWebViewActivity;
import com.bralalia.android.mobile.AppDriver;
import com.bralalia.android.mobile.lounge.HomeFragment;
import com.bralalia.android.mobile.lounge.LoungeDescriptionFragment;
import com.bralalia.android.mobile.lounge.NotificationFragment;
import com.bralalia.android.mobile.lounge.SettingsFragment;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    // three levels: 7 -> (70, 71 -> (710, 711)), 8
    private static final String TREE = "[{id:'7',name:'Seven',sub_channels:[{id:'70',name:'Seventy'},{id:'71',name:'SeventyOne',"
            + "sub_channels:[{id:'710',name:'A'},{id:'711',name:'B',layout_type:'TILES'}]}]},{id:'8',name:'Eight'}]";

    /**
     * Gson builds a new list on each call, so a test that inserts channels into it cannot change
     * what another call returns.
     */
    private static ArrayList<Channel> tree() {
        return new Gson().fromJson(TREE, new TypeToken<ArrayList<Channel>>() {}.getType());
    }

    /**
     * Returns whatever fragment currently fills the container with that id, or null once the
     * container is empty.
     */
    private static Fragment shown(LandingActivity landing, int wrapper) {
        return landing.getFragmentManager().findFragmentById(wrapper);
    }

    /**
     * The view with that id must be a TextView, or the cast fails.
     */
    private static String text(LandingActivity landing, int id) {
        return ((android.widget.TextView) landing.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the fragment tagged "lounge_program_fragment", then lets the looper turn for one
     * more second so that the program list is filled before callers read its child views.
     */
    private static LandingActivity openLounge(String channelId) {
        LandingActivity landing = AppDriver.startToLanding();
        landing.selectChannel(channelId, true);
        assertTrue(AppDriver.runUntil(() -> landing.getFragmentManager().findFragmentByTag("lounge_program_fragment") != null, 5000));
        AppDriver.runUntil(() -> false, 1000);
        return landing;
    }

    /**
     * Matches substrings within one log entry: the event type in quotes, plus the value anywhere
     * in that entry. Any id that contains the value also counts as a match.
     */
    private static boolean logged(String eventType, String value) {
        return ApptaBackend.events().stream().anyMatch(e -> e.contains("\"" + eventType + "\"") && e.contains(value));
    }

    @Test
    public void homeListsTheChannelsAndATapOpensThatChannelsLounge() {
        LandingActivity landing = AppDriver.startToLanding();
        assertTrue(shown(landing, R.id.lyt_landing_fragment_wrapper) instanceof HomeFragment);
        assertEquals("Remo Tamil Movie Songs", text(landing, R.id.txt_fragment_home_title));
        assertEquals("image_set", landing.getBackgroundTag());      // the landing background
        GridView grid = landing.findViewById(R.id.grd_fragment_home_channels);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.txt_home_channel_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Songs", "Videos", "Gallery", "Services", "Tracks", "News"), names);

        // Position 2 is the third cell, "Gallery", whose channel id the test expects to be "3".
        // The screen is read only after "Wallpaper" appears, because the lounge fills in
        // asynchronously.
        shadowOf(grid).performItemClick(2);
        assertTrue(AppDriver.runUntil(() -> landing.getFragmentManager().findFragmentByTag("lounge_program_fragment") != null, 5000));
        AppDriver.runUntil(() -> AppDriver.texts(landing).contains("Wallpaper"), 5000);
        assertEquals("3", landing.channelIds);
        assertEquals("no_image", landing.getBackgroundTag());
        assertEquals("CHESS", landing.prefs.getLoungeLayoutType());
        assertTrue(AppDriver.texts(landing).contains("First Look Poster"));
    }

    @Test
    public void notificationIntentOpensTheNotificationList() {
        // Registration and config from the first start must be in place before a second activity
        // is built from the notification intent.
        AppDriver.startToLanding();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class)
                .putExtra("intent_from", "notification").putExtra("notification_type", "summary").putExtra("notification_id", "n2");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();

        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(landing).contains("Concert announced"), 5000));
        assertTrue(shown(landing, R.id.lyt_other_fragment_wrapper) instanceof NotificationFragment);
        assertTrue(AppDriver.texts(landing).containsAll(Arrays.asList("New song added", "Trailer out")));
        // Opening notification "n2" must be reported to the backend as an ACCEPTED_NOTIFICATION
        // event.
        assertTrue(AppDriver.runUntil(() -> logged("ACCEPTED_NOTIFICATION", "n2"), 5000));
    }

    @Test
    public void anUpdateFromTheConfigShowsItsSnackbarWhoseActionOpensTheStorePage() {
        AppDriver.startToLanding();
        // The flag is set before a fresh activity is built, so that this activity's setup reads it
        // and shows the snackbar.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowUpdateSnackbar(true);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertTrue(AppDriver.texts(landing).contains("New version available"));
        android.view.View update = null;
        // The UPDATE action is found among the touchable views by its text. If nothing matches,
        // update stays null and performClick throws.
        for (android.view.View view : landing.getWindow().getDecorView().getTouchables()) {
            if (view instanceof android.widget.TextView && "UPDATE".equals(((android.widget.TextView) view).getText().toString())) update = view;
        }
        update.performClick();
        Intent store = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // Taking the action must also dismiss the snackbar.
        assertTrue(!AppDriver.texts(landing).contains("New version available"));
    }

    @Test
    public void programInfoShowsItsDescriptionTextOrOpensItsLink() {
        LandingActivity landing = openLounge("21");
        android.view.ViewGroup programs = landing.findViewById(R.id.rcl_fragment_lounge_programs);
        // The first program's synopsis opens the description fragment in the other container.
        programs.getChildAt(0).findViewById(R.id.txt_lounge_program_type_0_program_synopsis).performClick();   // 2101: HTML text
        assertTrue(AppDriver.runUntil(() -> shown(landing, R.id.lyt_other_fragment_wrapper) instanceof LoungeDescriptionFragment, 5000));
        assertTrue(text(landing, R.id.txt_fragment_lounge_description).contains("The official trailer of the film"));

        // Closing the description must empty the container and leave no web URL set on the
        // activity.
        landing.findViewById(R.id.img_fragment_lounge_description_close).performClick();
        AppDriver.runUntil(() -> false, 300);
        assertNull(shown(landing, R.id.lyt_other_fragment_wrapper));
        assertNull(landing.getWebUrl());

        landing.fetchProgram("6002");   // a link: the web view
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(landing).getNextStartedActivity()) != null, 5000));
        assertEquals(TTWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/pages/6002", next[0].getStringExtra("url"));
        landing.onSuccess(221, "weblink://http://127.0.0.1:18089/pages/2102");
        assertEquals("http://127.0.0.1:18089/pages/2102", shadowOf(landing).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        LandingActivity landing = openLounge("6");
        ((Toolbar) landing.findViewById(R.id.toolbar_lounge)).getMenu().performIdentifierAction(R.id.action_about, 0);
        AppDriver.runUntil(() -> false, 300);
        assertTrue(shown(landing, R.id.lyt_other_fragment_wrapper) instanceof SettingsFragment);
        assertEquals("Remo Tamil Movie Songs", text(landing, R.id.txt_fragment_settings_app_name));
        assertEquals("Version 1.0", text(landing, R.id.txt_fragment_settings_version));
    }

    @Test
    public void backAtTheRootAsksThenChecksOutThroughTheExitAdAndFinishes() {
        LandingActivity landing = AppDriver.startToLanding();
        // At the root, the back stack holds only the home entry, so back must ask before leaving.
        assertEquals(1, landing.getFragmentManager().getBackStackEntryCount());
        landing.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit App", ((android.widget.TextView) dialog.findViewById(R.id.request_title)).getText().toString());

        dialog.findViewById(R.id.request_accept).performClick();
        // The check-out event is matched by the activity's startTime as text, and it must be
        // logged before or while the activity finishes.
        String visit = String.valueOf(landing.startTime);
        assertTrue(AppDriver.runUntil(() -> landing.isFinishing() && logged("CHECK_OUT_FROM_PROGRAM", visit), 5000));
    }

    @Test
    public void selectingAChannelAtEachLevelStoresItsPositionsAndFolderIds() {
        LandingActivity landing = AppDriver.startToLanding();
        UserPreferences prefs = landing.prefs;
        landing.channels = tree();
        // Traced through TREE: "8" is the second top-level channel, so its positions read 100 and
        // its own id is the only folder id. "7" collects the leaf ids below it, each after a
        // comma: ,70,710,711. "711" sits at positions 0, 1 and 1 and takes its TILES layout. "-1"
        // yields no ids and resets to 000.
        String[][] cases = {        // channel, folder ids, level 0/1/2 positions, layout
                {"8", "8", "100", "BRICK_WALL"},
                {"7", ",70,710,711", "000", "BRICK_WALL"},
                {"71", ",710,711", "010", "BRICK_WALL"},
                {"711", "711", "011", "TILES"},
                {"-1", "", "000", "BRICK_WALL"}};
        for (String[] c : cases) {
            landing.selectChannel(c[0], false);
            String positions = "" + prefs.getSelectedChannelLevel0Position() + prefs.getSelectedChannelLevel1Position()
                    + prefs.getSelectedChannelLevel2Position();
            // The channel id is the assertion message, so a failure names the failing case.
            assertEquals(c[0], Arrays.asList(c[1], c[2], c[3]), Arrays.asList(landing.channelIds, positions, prefs.getLoungeLayoutType()));
        }
    }

    @Test
    public void specialChannelsAreAllScheduleAndSubChannelAll() throws Exception {
        LandingActivity landing = AppDriver.startToLanding();
        // On the landed data, Videos is at index 1. The "ALL" entry at its head carries the
        // parent's id "2".
        Channel videos = landing.channels.get(1);       // as landed: "ALL" with the parent's id heads the sub-channels
        assertEquals(Arrays.asList("ALL", "Trailers", "Interviews"), Arrays.asList(videos.getSubChannels().get(0).getName(),
                videos.getSubChannels().get(1).getName(), videos.getSubChannels().get(2).getName()));
        assertEquals("2", videos.getSubChannels().get(0).getId());

        // The private SharedPreferences is reached by reflection so that the show_channel_all flag
        // can be written directly.
        Field field = UserPreferences.class.getDeclaredField("prefs");
        field.setAccessible(true);
        SharedPreferences stored = (SharedPreferences) field.get(landing.prefs);
        String appName = landing.registrationPrefs.getAppName();
        try {
            stored.edit().putBoolean("show_channel_all", true).commit();
            landing.registrationPrefs.setAppName("DEN");     // an app with the schedule
            landing.channels = tree();
            landing.addSpecialChannels();
            List<String> ids = new ArrayList<>();
            for (Channel c : landing.channels) ids.add(c.getId() + ":" + c.getName());
            // With the flag on, "-1:ALL" comes first and "00:Schedule" last, with the tree's own
            // channels in between in their order.
            assertEquals(Arrays.asList("-1:ALL", "7:Seven", "8:Eight", "00:Schedule"), ids);
            // After the insert, index 1 is Seven. Its sub-channels are now ALL, 70, 71, so index 2
            // is 71. Each parent gets its own "ALL" entry carrying the parent's id.
            Channel sub = landing.channels.get(1).getSubChannels().get(2);
            assertEquals(Arrays.asList("7:ALL", "71:ALL"), Arrays.asList(
                    landing.channels.get(1).getSubChannels().get(0).getId() + ":" + landing.channels.get(1).getSubChannels().get(0).getName(),
                    sub.getSubChannels().get(0).getId() + ":" + sub.getSubChannels().get(0).getName()));
        } finally {
            // Removing the flag and restoring the app name keeps later tests from seeing this
            // test's settings.
            stored.edit().remove("show_channel_all").commit();
            landing.registrationPrefs.setAppName(appName);
        }
    }

    @Test
    public void savedSelectionThatNoLongerFitsIsFoundByIdOrReset() {
        LandingActivity landing = AppDriver.startToLanding();
        UserPreferences prefs = landing.prefs;
        landing.channels = tree();
        // Saved positions 5 and 9 do not exist in the tree. Filter id "8" is found at level 0,
        // position 1, giving 100, while an unknown id resets to 000. For 0, 1, 7, level 2 is past
        // 71's two children. Id "711" restores 011, and an unknown id keeps the valid levels and
        // zeroes level 2, giving 010.
        Object[][] cases = {        // saved level 0/1/2 positions, lounge filter id, restored positions
                {5, 9, 0, "8", "100"},
                {5, 9, 0, "gone", "000"},
                {0, 1, 7, "711", "011"},
                {0, 1, 7, "gone", "010"}};
        for (Object[] c : cases) {
            prefs.setSelectedChannelLevel0Position((Integer) c[0]);
            prefs.setSelectedChannelLevel1Position((Integer) c[1]);
            prefs.setSelectedChannelLevel2Position((Integer) c[2]);
            prefs.setLoungeFilterChannelId((String) c[3]);
            // The positions are saved before this call, which re-checks them against
            // landing.channels and writes the corrected ones back.
            landing.updateChannelSelection();
            assertEquals((String) c[3], c[4], "" + prefs.getSelectedChannelLevel0Position() + prefs.getSelectedChannelLevel1Position()
                    + prefs.getSelectedChannelLevel2Position());
        }
    }
}
