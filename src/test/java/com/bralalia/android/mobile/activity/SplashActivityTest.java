/*
 * Robolectric tests for the splash screen's start-up path. The first test checks what a full start
 * leaves behind: a registered app user, a new API key, stored config and the landing screen with
 * its channels. The second checks that the delayed hand-off to the landing screen waits while the
 * splash is paused and fires only once after it resumes. The third checks that parsing a config
 * payload clears only the caches whose stored signatures differ. State is shared through the
 * singleton preferences and database helpers.
 */
package com.bralalia.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentLounge;
import com.bralalia.android.library.ttc.utils.NativeConstants;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.mobile.AppDriver;
import com.bralalia.android.mobile.util.AppDatabaseHelper;
import com.bralalia.android.mobile.util.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startRegistersFetchesConfigAndOpensLanding() {
        // AppDriver runs the whole start-up and returns the landing activity; the checks below
        // read what that run left in preferences and the database.
        LandingActivity landing = AppDriver.startToLanding();

        RegistrationPrefs registration = RegistrationPrefs.getInstance(landing);
        assertFalse(registration.getAppUserId().isEmpty());
        // A stored key that differs from the one built into the app shows that registration
        // replaced it.
        assertNotEquals(NativeConstants.getApiKey(), registration.getApiKey());
        UserPreferences preferences = UserPreferences.getInstance(landing);
        assertTrue(preferences.isAppConfigSet());
        assertFalse(preferences.getFolderSignature().isEmpty());
        // The served config does not raise the update snackbar, unlike the version_code payload in
        // the last test.
        assertFalse(preferences.isShowUpdateSnackbar());
        assertTrue(AppDriver.texts(landing).containsAll(java.util.Arrays.asList("Songs", "Videos", "News")));
        assertNotNull(AppDatabaseHelper.getInstance(landing).getChannelList());
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensTheLandingOnlyOnceItIsBack() {
        AppDriver.startToLanding();     // registered, config set: the splash waits three seconds
        // setup() drives the splash through create, start and resume, and pause() then stops it
        // before its delay ends.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        // Four seconds passes the three-second delay, so a paused splash must have started nothing
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LandingActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so this second null proves the
        // landing was started only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void configClearsOnlyTheCachesWhoseSignatureChanged() {
        // Only create() is driven, so parseConfig is exercised through the direct calls below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        UserPreferences preferences = UserPreferences.getInstance(splash);
        AppDatabaseHelper db = AppDatabaseHelper.getInstance(splash);
        preferences.setAppConfigSet(true);
        preferences.setFolderSignature("f1");
        preferences.setContentSignature("c1");
        db.saveChannelList("[]");
        ContentLounge item = new ContentLounge();
        db.saveContentList("1", new ContentListResponse(1, 1, 1, new ArrayList<>(Collections.singletonList(item)), new ArrayList<>()));

        // The folder signature is unchanged (f1) and the content one moves from c1 to c2, so only
        // the content cache is emptied and c2 is stored.
        splash.parseConfig("{\"signature\":{\"folder_signature\":\"f1\",\"content_signature\":\"c2\"}}");
        assertNotNull(db.getChannelList());
        assertTrue(db.getContentList("1").getList().isEmpty());
        assertEquals("c2", preferences.getContentSignature());

        // The folder signature moves from f1 to f2, which drops the cached channel list; the
        // version_code in this payload turns on the update snackbar.
        splash.parseConfig("{\"android_config\":{\"version_code\":6},\"signature\":{\"folder_signature\":\"f2\"}}");
        assertNull(db.getChannelList());
        assertEquals("f2", preferences.getFolderSignature());
        assertTrue(preferences.isShowUpdateSnackbar());
    }
}
