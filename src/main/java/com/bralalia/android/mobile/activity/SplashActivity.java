/*
 * Shows the splash screen, checks the device, seeds stored settings, then registers the device or
 * fetches the app config before moving on to LandingActivity. onCreate runs the root, Play
 * Services and security-provider checks and calls initialize() only when they all pass. onResume
 * calls fetchInitialData, which sends either a registration request (type 104) or a config request
 * (type 6). The onSuccess and onFailure callbacks carry the flow on: a successful registration
 * calls fetchInitialData again so the config is requested next. A config result goes to
 * parseConfig, which stores the values and opens the landing screen on the first run; on later
 * runs a three-second timer does that instead.
 */
package com.bralalia.android.mobile.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralalia.android.library.ttc.api.ApiRequestBuilder;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.FeatureGate;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.mobile.application.TeleTangoApplication;
import com.bralalia.android.mobile.util.AppDatabaseHelper;
import com.bralalia.android.mobile.util.DialogHelper;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.scottyab.rootbeer.RootBeer;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives API results through RequestCallback for the registration and config requests; the
 * registration-id upload sent from onSuccess sets no callback.
 */
public class SplashActivity extends AppCompatActivity implements RequestCallback {

    private Context context;
    private InteractiveSDK sdk;
    private UserPreferences preferences;
    private FeatureGate featureGate;
    private RegistrationPrefs config;
    private ImageView splashBackground;
    /**
     * True while a registration request is in flight. fetchInitialData sets it, and the 104
     * success or failure callback clears it, so repeated onResume calls don't send a second
     * registration.
     */
    private boolean registrationPending;
    /**
     * Created only when a config is already stored. onPause cancels it so the landing screen does
     * not open while this activity is paused; the next onResume creates a new one.
     */
    private CountDownTimer landingTimer;

    /**
     * Builds one request and executes it at the end: registration when the SDK reports no
     * registered user, otherwise the config request. Both branches assign the request, except for
     * the early return when a registration is already pending.
     */
    private void fetchInitialData() {
        ApiRequestBuilder request;
        String apiCallTag = "";
        if (!sdk.isUserRegistered()) {
            if (registrationPending) return;
            registrationPending = true;
            Map<String, String> params = new HashMap<>();
            // The device's ANDROID_ID is sent as the "uuid" registration parameter.
            params.put("uuid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            request = sdk.setApiType(104).setParams(params).setCallback(this);
        } else {
            // With a config stored from an earlier run, the landing screen opens after 3000 ms
            // without waiting for the response. The config request below is still sent to refresh
            // the values, and parseConfig won't open the landing screen a second time because
            // isAppConfigSet() is already true.
            if (preferences.isAppConfigSet()) {
                landingTimer = new CountDownTimer(3000, 3000) {
                    @Override public void onTick(long millisUntilFinished) {}

                    @Override public void onFinish() {
                        openLanding();
                    }
                }.start();
            }
            request = sdk.setApiType(6).setParams(null).setCallback(this);
            // Only the config request gets a tag; the registration request goes out with an empty
            // tag.
            apiCallTag = "API_APP_CONFIG_TAG";
        }
        request.setTag(apiCallTag).execute();
    }

    @Override
    public void onFailure(int apiType, String response) {
        // There is no retry here: a failed config request leaves the activity on the splash screen
        // until the next onResume sends it again. The toast appears only when no response body
        // came back.
        switch (apiType) {
            case 6:
                if (response == null) {
                    DebugUtils.showToast(context, "init api failed check network");
                }
                break;
            case 104:
                // Clearing the flag lets the next fetchInitialData send the registration again.
                registrationPending = false;
                break;
        }
    }

    @Override
    public void onSuccess(int apiType, Object response) {
        switch (apiType) {
            case 6:
                parseConfig((String) response);
                break;
            case 104:
                // This runs before the flag is cleared. If the SDK still reports no registered
                // user, the pending guard returns at once; otherwise it sends the config request.
                // The JSON handling below does not block this step.
                fetchInitialData();
                registrationPending = false;
                try {
                    JSONObject responseObject = new JSONObject((String) response);
                    // get returns the raw JSON value, so the event is logged only when
                    // responseCode is the string "200", not the number 200.
                    if (responseObject.get("responseCode").equals("200")) {
                        sdk.logAppEvent("NEW_USER_CREATED", null);
                    }
                    // The Firebase token, when one exists, is uploaded as "gcm_regid" with API
                    // type 2.
                    if (FirebaseInstanceId.getInstance().getToken() != null) {
                        Map<String,String> sendRegId = new HashMap<>();
                        sendRegId.put("gcm_regid",FirebaseInstanceId.getInstance().getToken());
                        sdk.setApiType(2).setParams(sendRegId).execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onProgress(int api, long current, long total) {
    }

    /**
     * Every top-level key is optional, and a missing key leaves the stored value as it was. A
     * present key of the wrong type throws JSONException, which skips all later steps, including
     * the first-run openLanding.
     */
    void parseConfig(String configJSON) {
        try {
            JSONObject jsonObject = new JSONObject(configJSON);
            if (jsonObject.has("ip")) {
                preferences.setDeviceIp(jsonObject.getString("ip"));
            }
            if (jsonObject.has("android_config")) {
                JSONObject android_config = jsonObject.getJSONObject("android_config");
                // Turns on the update snackbar when the server's version_code is above 5: 6 sets
                // it true, 5 sets it false. A missing version_code throws.
                if (5 < android_config.getInt("version_code")) {
                    preferences.setShowUpdateSnackbar(true);
                } else {
                    preferences.setShowUpdateSnackbar(false);
                }
            }
            if (jsonObject.has("common_settings")) {
                JSONObject settings = jsonObject.getJSONObject("common_settings");
                if (settings.has("lounge_screen_settings")) {
                    JSONObject screen = settings.getJSONObject("lounge_screen_settings");
                    if (screen.has("autoplay_video_in_lounge")) {
                        preferences.setAutoPlayInLounge(screen.getBoolean("autoplay_video_in_lounge"));
                    }
                    if (screen.has("show_2_level_channels_on_top_in_lounge")) {
                        preferences.setShow2LevelChannelOnTopInLounge(screen.getBoolean("show_2_level_channels_on_top_in_lounge"));
                    }
                    if (screen.has("show_landing_page_before_exit")) {
                        preferences.setShowLandingPageBeforeExit(screen.getBoolean("show_landing_page_before_exit"));
                    }
                    if (screen.has("show_channel_icons_in_left_menu")){
                        preferences.setShowChannelIconsInLeftMenu(screen.getBoolean("show_channel_icons_in_left_menu"));
                    }
                    if (screen.has("show_channel_1_icons_in_left_menu")){
                        preferences.setShowChannel1IconsInLeftMenu(screen.getBoolean("show_channel_1_icons_in_left_menu"));
                    }
                    if (screen.has("show_channel_names_for_channel_all")) {
                        preferences.setShowChannelNamesForChannelAll(screen.getBoolean("show_channel_names_for_channel_all"));
                    }
                    if (screen.has("show_right_sliding_panel")) {
                        preferences.setShowRightSlidingPanel(screen.getBoolean("show_right_sliding_panel"));
                    }
                    if (screen.has("show_left_sliding_panel")) {
                        preferences.setShowLeftSlidingPanel(screen.getBoolean("show_left_sliding_panel"));
                    }
                }
                if (settings.has("login_options")) {
                    JSONObject login_options = settings.getJSONObject("login_options");
                    if (login_options.has("facebook_login")) {
                        preferences.setShowFacebookLogin(login_options.getBoolean("facebook_login"));
                    }
                    if (login_options.has("phone_login")) {
                        preferences.setShowPhoneLogin(login_options.getBoolean("phone_login"));
                    }
                    if (login_options.has("email_login")) {
                        preferences.setShowEmailLogin(login_options.getBoolean("email_login"));
                    }
                }
                if (settings.has("auto_play_youtube")) {
                    preferences.setAutoPlayYoutube(settings.getBoolean("auto_play_youtube"));
                }
            }
            // Each cached list is cleared only when the server's signature differs from the stored
            // one, and the new signature is saved afterwards; equal signatures keep the cache.
            if (jsonObject.has("signature")) {
                AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(this);
                JSONObject signature = jsonObject.getJSONObject("signature");
                if (signature.has("folder_signature")) {
                    if (!preferences.getFolderSignature().equals(signature.getString("folder_signature"))) {
                        dbHelper.clearChannelList();
                        preferences.setFolderSignature(signature.getString("folder_signature"));
                    }
                }
                if (signature.has("content_signature")) {
                    if (!preferences.getContentSignature().equals(signature.getString("content_signature"))) {
                        dbHelper.clearContentList();
                        preferences.setContentSignature(signature.getString("content_signature"));
                    }
                }
            }
            // Only the first successful parse opens the landing screen directly. Later launches
            // rely on the timer started in fetchInitialData.
            if (!preferences.isAppConfigSet()) {
                preferences.setAppConfigSet(true);
                openLanding();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugUtils.logDebug("config api JSONException " + e.getMessage());
        }
    }

    /**
     * Sets the fields first because the rest of this method, fetchInitialData and the callbacks
     * all use them. A null sdk after onCreate makes onResume finish the activity.
     */
    void initialize() {
        context = this;
        preferences = UserPreferences.getInstance(context);
        config = RegistrationPrefs.getInstance(context);
        featureGate = new FeatureGate(context);
        sdk = new InteractiveSDK(context);
        registrationPending = false;

        // Clear old configuration settings
        if (config.getVersion() != getResources().getInteger(R.integer.USER_REGISTRATION_DATA_VERSION)) {
            config.clear();
            preferences.clearAll();
            config.setVersion(getResources().getInteger(R.integer.USER_REGISTRATION_DATA_VERSION));
        }

        // The device type and orientation are set only while no device type is stored, so the
        // orientation is requested here only on that run.
        if (sdk.getDeviceType().isEmpty()) {
            if (getResources().getString(R.string.screen_orientation_type).equalsIgnoreCase("portrait")) {
                sdk.setDeviceType("Android/Mobile");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                sdk.setDeviceType("Android/Tablet");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Runs after the window flags and requestWindowFeature in onCreate, which must come before
        // the content view is set.
        setContentView((R.layout.activity_splashscreen));

        splashBackground = (ImageView) findViewById(R.id.splash_bg);
        loadBackground();

        // Resets preferences to defaults once per change of the preferences version, after any
        // full wipe above.
        if (preferences.getVersion() != getResources().getInteger(R.integer.PREFERENCES_DB_VERSION)) {
            preferences.resetToDefaults();
            preferences.setVersion(getResources().getInteger(R.integer.PREFERENCES_DB_VERSION));
        }
        sdk.updateUserLocation(this);

        // Each value below is seeded from resources only when its stored copy is empty, so values
        // already stored are kept. The vendor key and the API key receive the same value.
        if (config.getAppName().isEmpty()) {
            config.setAppName(getResources().getString(R.string.app_name));
            config.setApptaServer(getResources().getString(R.string.appta_server));
        }
        if (config.getVendorKey().isEmpty()) {
            config.setVendorKey(DebugUtils.getApiKeyOrDefault(context));
            config.setApiKey(DebugUtils.getApiKeyOrDefault(context));
        }

        if (config.getTwitterAccessToken().isEmpty()) {
            config.setTwitterAccessToken(getResources().getString(R.string.twitter_access_token));
            config.setTwitterAccessTokenSecret(getResources().getString(R.string.twitter_access_secret));
            config.setTwitterConsumerKey(getResources().getString(R.string.twitter_consumer_key));
            config.setTwitterConsumerSecret(getResources().getString(R.string.twitter_consumer_secret));
            config.setTwitterCallbackUrl("oauth://t4jsample");
        }

        if (config.getYoutubeApiKey().isEmpty()) {
            config.setYoutubeApiKey(getResources().getString(R.string.google_api_key));
        }

        if (config.getGoogleNearbyPlacesApiKey().isEmpty()) {
            config.setGoogleNearbyPlacesApiKey(getResources().getString(R.string.google_api_key));
        }
        if (!preferences.isAppLoggedIn() && preferences.isLoginSkipped()) {
            preferences.setLoginSkipped(true);
        }
    }

    /**
     * When feature 2017 is not enabled, fills the background with the stored splash image path if
     * there is one, else the bundled drawable. The image is resized to the display size.
     */
    void loadBackground() {
        if (!featureGate.isFeatureEnabled(2017)) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            (preferences.getSplashImagePath().isEmpty()
                    ? Picasso.with(this).load(R.drawable.splash_background_portrait)
                    : Picasso.with(this).load("file://" + preferences.getSplashImagePath()))
                    .resize(size.x, size.y)
                    .into(splashBackground);
        }

    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-resolvable error shows the
     * system dialog with request code 100, any other error shows a toast and finishes the
     * activity, and both return false.
     */
    boolean checkPlayServices() {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 100;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(), "Google Play Service is not installed", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The window is set up before the checks. A rooted device finishes the activity before
     * initialize(). A provider-install failure or missing Play Services returns without
     * initialize(), which leaves sdk null, so onResume then finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The screen is marked secure only in non-debuggable builds.
        if (0 == (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(layoutParams);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RootBeer rootBeer = new RootBeer(this);
        if (rootBeer.isRooted()) {
            Toast.makeText(this, "Cannot run this app on rooted device", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            UserPreferences.getInstance(this).setDeviceRooted(false);
        }

        if (checkPlayServices()) {
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException e) {
                GoogleApiAvailability.getInstance().showErrorNotification(
                        this, e.getConnectionStatusCode());
                return;
            } catch (GooglePlayServicesNotAvailableException e) {
                Toast.makeText(this, "Oops! Seems like your device's security provider is not up-to-date.\nPlease " +
                        "download the latest version of Play Store app.", Toast.LENGTH_LONG).show();
                return;
            }
            initialize();
        } else {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (landingTimer != null) landingTimer.cancel();
        ((TeleTangoApplication) getApplication()).onActivityPaused(this);
    }

    /**
     * Every resume requests the data again. The network is checked first and Play Services second;
     * the matching toast or availability prompt replaces the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sdk == null) {
            finish();
        } else {
            if (DialogHelper.isNetworkUnavailable(context)) {
                Toast.makeText(context, "Your internet connection seems to be slow. Please try again.", Toast.LENGTH_LONG).show();
            } else if (checkPlayServices()) {
                fetchInitialData();
            } else {
                GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
            }
        }
        ((TeleTangoApplication) getApplication()).onActivityResumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * OK opens the system security settings and leaves this activity in place; Cancel finishes it.
     */
    void showScreenLockDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("This app requires that your device must have screen lock");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.create().show();
    }

    /**
     * Opens the landing screen unless a screen lock is mandatory and the keyguard is not secure,
     * in which case the dialog is shown and this activity stays. finish() is called so the splash
     * screen is not kept behind the landing screen.
     */
    void openLanding() {
        DebugUtils.showToast(context, config.getApptaServer());
        if (preferences.isScreenLockMandatory()) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                showScreenLockDialog();
                return;
            }
        }
        Intent intent = new Intent(this, LandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
