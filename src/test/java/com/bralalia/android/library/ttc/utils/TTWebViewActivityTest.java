/*
 * Checks how TTWebViewActivity loads its url extra into a WebView, shows load progress on a
 * SeekBar, and routes each link by its scheme. open() stores the oauth callback url in
 * RegistrationPrefs and then launches the activity, so the activity can recognize that callback
 * later. layout() returns the activity's root layout, whose first child is the SeekBar and whose
 * second is the WebView. The tests call the WebView's chrome client and view client directly
 * through ShadowWebView, then read the started intents and the activity result from
 * ShadowActivity.
 */
package com.bralalia.android.library.ttc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * There is no shared setup: each test opens its own activity through open().
 */
@RunWith(RobolectricTestRunner.class)
public class TTWebViewActivityTest {

    /**
     * The url extra the activity is launched with, and the address the first test expects the
     * WebView to load.
     */
    private static final String PAGE = "http://127.0.0.1:18089/pages/4002";

    private TTWebViewActivity open() {
        RegistrationPrefs.getInstance(RuntimeEnvironment.getApplication()).setTwitterCallbackUrl("oauth://t4jsample");   // as the splash sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTWebViewActivity.class).putExtra("url", PAGE);
        // setup() takes the activity through create, start and resume and makes it visible before
        // any assertion.
        return Robolectric.buildActivity(TTWebViewActivity.class, intent).setup().get();
    }

    private static ViewGroup layout(Activity activity) {
        // Child 0 of android.R.id.content is the view set as content. The tests depend on its
        // children being the SeekBar and then the WebView, in that order.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadsThePageAndShowsItsProgressUntilDone() {
        TTWebViewActivity activity = open();
        SeekBar progress = (SeekBar) layout(activity).getChildAt(0);
        WebView web = (WebView) layout(activity).getChildAt(1);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The bar starts at 5 before the chrome client has reported any progress.
        assertEquals(5, progress.getProgress());

        // No page really loads under Robolectric, so progress is fed by calling the chrome
        // client's onProgressChanged directly.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // At 100 the bar is hidden instead of being set to full.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void linksOfEachSchemeGoWhereTheySay() {
        TTWebViewActivity activity = open();
        WebView web = (WebView) layout(activity).getChildAt(1);
        ShadowWebView shadowWeb = shadowOf(web);

        // web links stay in the view
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "weblink://http://127.0.0.1:18089/pages/2102");
        assertEquals("http://127.0.0.1:18089/pages/2102", shadowWeb.getLastLoadedUrl());
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/x");
        assertEquals("https://www.example.com/x", shadowWeb.getLastLoadedUrl());

        // apps, sms, email and phone go to the activities that handle them
        ComponentName player = new ComponentName("com.sonymusic.remo_player", "com.sonymusic.remo_player.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(player, launcher);
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "app://com.sonymusic.remo_player");
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());

        // The number before the first slash goes into the smsto: data, and the rest, REMO SONG,
        // goes into sms_body.
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "sms://56789/REMO SONG");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:56789", sms.getDataString());
        assertEquals("REMO SONG", sms.getStringExtra("sms_body"));

        // The address becomes the mailto: data, the next segment becomes EXTRA_SUBJECT, and the
        // last becomes EXTRA_TEXT.
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "email://fans@remo.example/Hello Remo/See you");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:fans@remo.example", mail.getDataString());
        assertEquals("Hello Remo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "tel://18001234567");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234567", dial.getDataString());

        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "twitter://RemoSongs");
        // This scheme starts no activity and does not close the view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // with no app to handle them, sms, email and phone links leave the view as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String link : new String[]{"sms://56789/REMO SONG", "email://fans@remo.example/Hello Remo", "tel://18001234567"}) {
            shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, link);
        }
        assertFalse(activity.isFinishing());

        // the twitter sign-in callback hands its verifier back and closes the view
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "oauth://t4jsample?oauth_token=t&oauth_verifier=v42");
        // The url begins with the callback stored in open(), so its oauth_verifier query value,
        // v42, comes back as an extra with RESULT_OK, and the activity finishes.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("v42", shadowOf(activity).getResultIntent().getStringExtra("oauth_verifier"));
    }
}
