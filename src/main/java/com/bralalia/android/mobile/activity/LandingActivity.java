/*
 * Hosts the app's main screen, which holds a fragment container, a mini audio player bar,
 * interstitial ads and a three-level channel tree. Playback runs in a bound player service: this
 * activity sends action broadcasts to it and reacts to message broadcasts from it by updating the
 * bar, icons and listeners. The channel list comes either from the database cache (initData) or
 * from the API (onSuccess). Special channels are added to it, and the chosen channel's settings
 * and position indices are stored in preferences. Lifecycle callbacks bind and unbind the service
 * and register the receiver, so most player calls first check serviceBound and playerService.
 */
package com.bralalia.android.mobile.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.Channel;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.GenericListResponse;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.FeatureGate;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.library.ttc.utils.TTWebViewActivity;
import com.bralalia.android.mobile.callback.IntCallback;
import com.bralalia.android.mobile.lounge.HomeFragment;
import com.bralalia.android.mobile.lounge.LoungeDescriptionFragment;
import com.bralalia.android.mobile.lounge.LoungeProgramsFragment;
import com.bralalia.android.mobile.lounge.NotificationFragment;
import com.bralalia.android.mobile.services.TTPlayerService;
import com.bralalia.android.mobile.util.AppDatabaseHelper;
import com.bralalia.android.mobile.util.DialogHelper;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RequestCallback for the SDK calls it starts (channel list and program lookup). It
 * also acts as the DescriptionListener that hands webUrl to the description fragment and clears it
 * afterwards.
 */
public class LandingActivity extends AppCompatActivity implements RequestCallback
                                                 , LoungeDescriptionFragment.DescriptionListener {

    ImageView backgroundImage;

    ImageView playButton
                    , fullScreenButton
                    , forwardButton
                    , backwardButton
                    , loopButton
                    , shuffleButton;

    TextView  currentTimeText
                    , endTimeText;

    SeekBar progressBar;

    HomeFragment homeFragment;


    /**
     * backPressAd is built again each time the user confirms exit in showExitDialog, and loungeAd
     * is built again on each call to showLoungeAd, so neither is reused across displays.
     */
    InterstitialAd backPressAd, loungeAd;
    /**
     * latitude and longitude are both set to -500 in initData, which lies outside the valid ranges
     * of ±90 and ±180, so no real position has that value.
     */
    double latitude;
    double longitude;
    /**
     * Set when the lounge ad is actually shown. onResume then opens the programs fragment once and
     * clears the flag, because the ad's own close callback does nothing.
     */
    boolean loungeAdShown;

    /**
     * Created lazily in startProgressUpdates on the main thread. It schedules progressRunnable,
     * and stopProgressUpdates removes that runnable from it.
     */
    Handler handler;
    /**
     * Set once in initData and sent as the unique_id of the check-out event, so the event ties
     * back to this activity's start.
     */
    long startTime;

    // The services
    Intent serviceIntent;
    /**
     * True only between onServiceConnected and either onStop (explicit unbind) or
     * onServiceDisconnected. Every path that touches playerService.player checks it together with
     * null checks.
     */
    public boolean serviceBound;
    /**
     * Obtained from the local binder in onServiceConnected. It is set back to null when the
     * service broadcasts its close message, so code must check it for null even when bound.
     */
    public TTPlayerService playerService;

    // States
    boolean loopEnabled;
    /**
     * Shuffle and loop are toggled by their own listeners, and each listener switches the other
     * mode off first, so the buttons never leave both on.
     */
    boolean shuffleEnabled;
    public RelativeLayout playerLayout;
    /**
     * When set, it is told onPlay and onPause from onPlaybackStarted and onPlaybackPaused. Both
     * calls are null-checked.
     */
    LandingActivity.PlayerStateListener playerStateListener;
    Context context;
    LandingActivity.TrackListener trackListener;

    public InteractiveSDK interactiveSdk;

    public AppDatabaseHelper dbHelper;
    /**
     * Built by selectChannel as a comma-separated id list (a leading comma when collected from
     * children, a single id for a leaf). It is passed to the service with every new content list.
     */
    public String channelIds;

    public UserPreferences prefs;
    public RegistrationPrefs registrationPrefs;
    public FeatureGate featureGate;
    String imageUrl;
    /**
     * Must match the case in onRequestPermissionsResult, which calls saveImage only for this code.
     */
    final int storagePermissionRequestCode = 122;
    final int otherRequestCode = 102;



    public Gson gson;
    public ArrayList<Channel> channels;
    public String title;


    final public String leftDrawerKey = "drawer_open_left";
    final public String rightDrawerKey = "drawer_open_right";

    public String webUrl;
    public String drawerState;

    // tracking the currently playing or paused audio content
    public int currentIndex = -1;


    public String pendingName = null;



    /**
     * Receives 201 once a fresh channel list has been stored by onSuccess, so a caller can refresh
     * its channel views.
     */
    IntCallback intCallback;


    // exit interstitial: closes the app once the ad is closed or could not be loaded
    private AdListener exitAdListener = new AdListener() {
        // Shows a short "Closing app" progress and, after 1000 ms, ends the whole task with
        // finishAffinity plus finish. No check-out event is logged on this path.
        @Override
        public void onAdClosed() {
            DialogHelper.showProgressDialog(context, "Closing app", false);
            new Handler().postDelayed(() -> {
                DialogHelper.dismissProgressDialog();
                ActivityCompat.finishAffinity(LandingActivity.this);
                finish();
            }, 1000);
        }

        // With no ad to show, the exit happens at once: the progress dialog is dismissed,
        // check-out is logged, the task is finished and the SDK's API data is cleared.
        @Override
        public void onAdFailedToLoad(int i) {
            DialogHelper.dismissProgressDialog();
            logCheckOut();
            ActivityCompat.finishAffinity(LandingActivity.this);
            finish();
            if (interactiveSdk != null) {
                interactiveSdk.clearApiData();
            }
        }

        @Override
        public void onAdLeftApplication() {

        }

        // The ad is loaded only after the user picks EXIT, so it is shown as soon as it arrives.
        // An EXTERNAL_AD event with the current time is logged each time.
        @Override
        public void onAdLoaded() {
            DialogHelper.dismissProgressDialog();
            backPressAd.show();
            HashMap<String,String> attributes = new HashMap<>();
            attributes.put("timestamp", String.valueOf(System.currentTimeMillis()));
            attributes.put("ad_type", "EXIT_INTERSTITIAL_AD");
            interactiveSdk.logAppEvent("EXTERNAL_AD", attributes);
        }

        @Override
        public void onAdOpened() {
        }
    };


    /**
     * Builds a fresh interstitial for the exit flow and starts loading it. exitAdListener's load,
     * fail and close callbacks then finish the activity one way or another.
     */
    private void initBackPressAd() {
        backPressAd = new InterstitialAd(this);
        backPressAd.setAdUnitId(getString(R.string.LANDING_PAGE_ON_BACKPRESS_INTERSTITIAL_AD_UNIT_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        backPressAd.loadAd(adRequest);
        backPressAd.setAdListener(exitAdListener);
    }

    // Player control listeners
    View.OnClickListener playPauseListener = view -> sendPlayAction();

    View.OnClickListener nextListener = view -> sendNextAction();

    View.OnClickListener prevListener = view -> sendPrevAction();

    /**
     * Loop is turned off before shuffle is flipped, so turning shuffle on leaves loop off. Both
     * setters call playerService directly and need it non-null.
     */
    View.OnClickListener shuffleListener = view -> {
        setLoopEnabled(false);
        setShuffleEnabled(!shuffleEnabled);
    };

    /**
     * Mirrors shuffleListener: shuffle is switched off first, then loop is flipped.
     */
    View.OnClickListener loopListener = view -> {
        setShuffleEnabled(false);
        setLoopEnabled(!loopEnabled);
    };

    /**
     * Reads channels.get(1), so at least two channels must be loaded. It selects that channel as a
     * first selection, which goes through the lounge ad.
     */
    View.OnClickListener secondChannelListener = view -> {
        selectChannel(channels.get(1).getId(), true);
        updatePlayerVisibility();
    };

    /**
     * Only drags by the user seek the player. The progress updates made by progressRunnable come
     * in with fromUser false, so they are not fed back into seekTo. Progress is in milliseconds
     * because startProgressUpdates sets max to the duration.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && playerService != null && playerService.player != null) {
                playerService.player.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // Init
    private void initViews() {

        // Initialising the views
        fullScreenButton = (ImageView) findViewById(R.id.iv_audio_layout_full_screen);
        playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        forwardButton = (ImageView) findViewById(R.id.iv_forward_song);
        backwardButton = (ImageView) findViewById(R.id.iv_bacword_song);
        loopButton = (ImageView) findViewById(R.id.iv_loop);
        shuffleButton = (ImageView) findViewById(R.id.iv_shuffle);

        playButton.setOnClickListener(playPauseListener);

        currentTimeText = (TextView) findViewById(R.id.time_current);
        endTimeText = (TextView) findViewById(R.id.player_end_time);
        progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        // mutate() gives this SeekBar its own drawable state, so the red filter does not change
        // the same drawable wherever else it is shared.
        Drawable drawable = progressBar.getProgressDrawable().mutate();
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(drawable);
        ((LayerDrawable)progressBar.getProgressDrawable()).getDrawable(1).setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        progressBar.getThumb().setColorFilter(Color.RED,PorterDuff.Mode.SRC_IN);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // Both bars start at zero until the first progress tick or startProgressUpdates sets real
        // values.
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);

        // action listeners
        forwardButton.setOnClickListener(nextListener);
        backwardButton.setOnClickListener(prevListener);
        loopButton.setOnClickListener(loopListener);
        shuffleButton.setOnClickListener(shuffleListener);

        // The play icon is the idle state. onPlaybackStarted swaps in the pause icon only for
        // playlist playback.
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    // Runnable to update progress dynamically
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while the player is playing, so the loop ends on its own at the
            // first tick after a pause. Secondary progress turns the buffer percentage into
            // milliseconds: 40 % of a 180000 ms track gives 40 * 180000 / 100 = 72000.
            if (playerService != null && playerService.player != null && playerService.player.isPlaying()) {
                progressBar.setProgress((int) playerService.player.getCurrentPosition());
                progressBar.setSecondaryProgress(playerService.player.getBufferPercentage() * (int)playerService.player.getDuration() / 100);
                currentTimeText.setText(formatTime(playerService.player.getCurrentPosition()));
                // This repost is what keeps the updates going. Without it the bar would move once
                // and stop.
                handler.postDelayed(this, 500); // Update every 500ms
            }

        }
    };

    /**
     * Needs playerService.player to be non-null, which every caller checks first. It fixes the max
     * and the end time from the current duration, draws the current time once, and schedules the
     * first tick 500 ms later.
     */
    private void startProgressUpdates() {
        progressBar.setMax((int) playerService.player.getDuration());
        currentTimeText.setText(formatTime(playerService.player.getCurrentPosition()));
        endTimeText.setText(formatTime(playerService.player.getDuration()));

        if (handler == null) handler = new Handler();

        handler.postDelayed(progressRunnable, 500);
    }

    /**
     * Does nothing if the handler was never created. Otherwise it cancels any pending tick so the
     * bar freezes where it is.
     */
    private void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    // To format time to "h:mm:ss" or "mm:ss"
    private String formatTime(long milliseconds) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Seconds split into h, m and s. For example, 3725000 ms gives 3725 s, so 1 h, 2 min and 5
        // s, shown as "1:02:05"; 125000 ms has no hours and is shown as "02:05".
        int totalSeconds = (int) milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Cancel has no listener, so it only closes the dialog; only OK runs the given action.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    // app launching methods
    private boolean launchPackage(String packageName) {
        // Returns false only when the package has no launch intent. When starting fails, it shows
        // a toast but still returns true. handleButtonAction only logs this result.
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                startActivity(launchIntent);
                return true;
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(context, "No handler for this type of file." , Toast.LENGTH_LONG).show();
                return true;
            }
        }
        return false;
    }








    /**
     * Called by the description fragment once it has used webUrl, so a later program lookup does
     * not show stale content.
     */
    @Override
    public void clearWebUrl() {
        webUrl = null;
    }

    /**
     * The description fragment reads this value. It holds the non-web value from the last program
     * response, set in onSuccess before openDescription runs.
     */
    @Override
    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Told the currentIndex on every play and pause message, so the list can mark which item is
     * active.
     */
    public interface TrackListener {
        void onSongAdvanced(int index);
    }



    /**
     * Sends a local broadcast with responseCode 200 and a play action. playerReceiver shares the
     * broadcast action but only reacts to message values, so it ignores these action values.
     */
    public void sendPlayAction() {
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.action.play");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Shows the player bar only when more than one fragment is on the back stack and the bound
     * player has a non-empty playlist, and starts progress updates when it shows it. In the SONGS
     * layout the full-screen button is hidden; otherwise it is shown when feature 2020 is enabled
     * and left as it is when not.
     */
    public void updatePlayerVisibility() {
        // With a single entry, the initial home or programs fragment, the bar stays hidden. This
        // method also runs on every back-stack change through backStackListener.
        if (this.getFragmentManager().getBackStackEntryCount() > 1) {

                if (prefs.getLoungeLayoutType().equals("SONGS")) {
                    fullScreenButton.setVisibility(View.GONE);
                    if (serviceBound && playerService != null && playerService.player != null && playerService.player.getPlayListLength() > 0) {
                        playerLayout.setVisibility(View.VISIBLE);
                        startProgressUpdates();
                    } else playerLayout.setVisibility(View.GONE);
                }
                else {

                    if (featureGate.isFeatureEnabled(2020)) {
                        fullScreenButton.setVisibility(View.VISIBLE);
                    }
                    if (serviceBound && playerService != null && playerService.player != null && playerService.player.getPlayListLength() > 0 ) {
                        playerLayout.setVisibility(View.VISIBLE);
                        startProgressUpdates();
                    } else playerLayout.setVisibility(View.GONE);
            }
       } else playerLayout.setVisibility(View.GONE);
    }




    // methods to dispatch Intents to the player

    void sendPrevAction() {
        // Same broadcast form as sendPlayAction, with the prev action, which the back button
        // triggers.
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.action.prev");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same broadcast form as sendPlayAction, with the next action, which the forward button
     * triggers.
     */
    void sendNextAction() {
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.action.next");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Takes one of two paths. Single content keeps the screen on and may offer audio tracks.
     * Playlist playback refreshes the bar, shows the pause icon, tells the track listener and
     * restarts progress. Both paths then notify playerStateListener, and nothing happens unless
     * the service is bound.
     */
    public void onPlaybackStarted() {
        if (serviceBound && playerService != null && playerService.player != null) {
            if (!playerService.player.isPlaylist) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // The track dialog appears only while no language has been saved and the content
                // has more than one track. Once a row is tapped, the saved value stops it from
                // appearing again.
                if (prefs.getSelectedAudioLanguage().isEmpty() && playerService.player.getAudioTrackIds().size() > 1) {
                    // show audio track selection popup
                    showAudioTrackDialog();
                }
            } else {
                updatePlayerVisibility();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
                if (trackListener != null) trackListener.onSongAdvanced(currentIndex);
                startProgressUpdates();
            }
            if (playerStateListener != null) playerStateListener.onPlay();
        }
    }


    /**
     * Unlike onPlaybackStarted, this does not check the service. It only updates the UI, stops the
     * progress loop and lets the screen sleep again.
     */
    public void onPlaybackPaused() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
        if (trackListener != null) trackListener.onSongAdvanced(currentIndex);
        stopProgressUpdates();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playerStateListener != null) playerStateListener.onPause();
    }


    /**
     * Reads the track ids from playerService.player, so the player must exist. With no tracks it
     * shows a toast instead of a dialog.
     */
    public void showAudioTrackDialog() {
        // Create a dialog with audio track options
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_audio_track);
        ListView trackList = (ListView) dialog.findViewById(R.id.list_audio_tracks);
        final ArrayList<String> tracks = playerService.player.getAudioTrackIds();

        if (!tracks.isEmpty()) {

            // A local adapter that captures tracks and dialog. getItem and getItemId are never
            // needed because each row handles its own tap.
            class AudioTrackAdapter extends BaseAdapter {

                @Override
                public int getCount() {
                    return tracks.size();
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(final int position, View view, ViewGroup viewGroup) {
                    // Inflates a new row on each call and ignores the recycled view. This costs
                    // little for the few tracks listed.
                    view = getLayoutInflater().inflate(R.layout.row_item_video_language_list, null);
                    CheckBox language = (CheckBox) view.findViewById(R.id.chk_language);
                    language.setText(tracks.get(position));

                    // With no saved language, the first row is checked; otherwise the row whose id
                    // equals the saved one is checked. For example, with tracks [en, ta] and "ta"
                    // saved, row 1 is checked.
                    if (prefs.getSelectedAudioLanguage().isEmpty() ?
                            position == 0 : tracks.get(position).equals(prefs.getSelectedAudioLanguage())) {
                        language.setChecked(true);
                    }
                    else language.setChecked(false);

                    language.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The player switches by position while the preference stores the
                            // track id string. The dialog then closes, so the refresh is seen only
                            // if the dialog is reopened.
                            playerService.player.setAudioLanguage(position);
                            prefs.setSelectedAudioLanguage(tracks.get(position));
                            AudioTrackAdapter.this.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    return view;
                }
            }

            trackList.setAdapter(new AudioTrackAdapter());
            dialog.setCancelable(true);
            dialog.show();
            // Alpha 0 makes the window background transparent, so only the inflated layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00, 200, 200, 200)));
            return;
        }
        // Reached only when the track list is empty.
        Toast.makeText(context, "Only one audio track available", Toast.LENGTH_SHORT).show();
    }

   /**
    * Creates the intent only once. Starting the service before binding lets it keep running after
    * onStop unbinds. The serviceBound guard skips both calls once a connection exists.
    */
   public void startAndBindPlayerService() {
       // Start the service
       if (serviceIntent == null)
           serviceIntent = new Intent(getApplicationContext(), TTPlayerService.class);
       if (!serviceBound) {
           startService(serviceIntent);
           bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
       }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugUtils.logDebug("onServiceConnected");
            TTPlayerService.LocalBinder binder = (TTPlayerService.LocalBinder) service;
            playerService = binder.getService();
            serviceBound = true;


            if (playerService.player != null && playerService.player.isPlaying()) {
                currentIndex = playerService.player.getCurrentWindowIndex();
                onPlaybackStarted();
            }
            else currentIndex = -1;
            updatePlayerVisibility();
            // set the player again
            if (playerService.player != null) {
                playerService.player.setActivity(LandingActivity.this);
            }

            // Covers a missing or paused player, so the icon is not left as pause from an earlier
            // state.
            if (playerService.player == null || !playerService.player.isPlaying()) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugUtils.logDebug("onServiceDisconnected");
            serviceBound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // Only logs; serviceBound is left as it was.
            DebugUtils.logDebug("onBindingDied");
         }
    };

    //  *****  SERVICE BROADCAST RECEIVER - Handle messages coming from services **** //
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int responseCode = intent.getIntExtra("responseCode", 0);
            String message =  intent.getStringExtra("message");
            if (responseCode == 200) {  // message code 200
                if (message.equals("com.bralalia.android.mobile.message.play")) {
                    DialogHelper.dismissProgressDialog();
                    // The index defaults to 0 when the extra is missing, so the track listener
                    // then marks the first item.
                    currentIndex = intent.getIntExtra("currentPosition", 0);
                    onPlaybackStarted();
                }
                else if (message.equals("com.bralalia.android.mobile.message.pause")) {
                    currentIndex = intent.getIntExtra("currentPosition", 0);
                    onPlaybackPaused();
                }
                else if (message.equals("com.bralalia.android.mobile.message.close")) {
                    // playerService is cleared before updatePlayerVisibility so the bar hides, and
                    // then the whole task is finished.
                    playerService = null;
                    updatePlayerVisibility();
                    ActivityCompat.finishAffinity(LandingActivity.this);
                    finish();
                }
                else if (message.equals("com.bralalia.android.mobile.message.error")) {
                    DialogHelper.dismissProgressDialog();
                    DebugUtils.showToast(LandingActivity.this.context, intent.getStringExtra("error"));
                }
                else if (message.equals("com.bralalia.android.mobile.message.activity_foreground_request")) {
                    Intent foregroundIntent = new Intent("teletango_local_broadcast");
                    foregroundIntent.putExtra("responseCode", 200);
                    foregroundIntent.putExtra("message", "com.bralalia.android.mobile.action.activity_foreground_response");
                    LocalBroadcastManager.getInstance(LandingActivity.this.context).sendBroadcast(foregroundIntent);
                }
            }
        }
    };

    /**
     * Callback for a fragment that needs play and pause events; it is held in playerStateListener.
     */
    public interface PlayerStateListener {
        void onPlay();
        void onPause();
    }

    @Override
    public void onSuccess(int apiType, Object responseObject) {
        DialogHelper.dismissProgressDialog();
        switch (apiType) {
            case 201:
                channels = ((GenericListResponse<Channel>) responseObject).getList();
                updateChannelSelection();
                addSpecialChannels();
                // An empty or missing list is not cached, so the database keeps the last good list
                // for initData.
                if (channels !=null && !channels.isEmpty()) dbHelper.saveChannelList(gson.toJson(channels));
                if (intCallback != null) intCallback.onResult(201);

                break;

            case 221:
                webUrl = (String) responseObject;
                openDescription();
                break;

        }
    }



    @Override
    public void onFailure(int apiType, String message) {
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void onProgress(int apiType, long bytesUploaded, long totalBytes) {}



    public void handleButtonAction(InteractiveSDK interactiveSDK, String buttonData, String publishEvent, HashMap<String, String> eventAttributes) {
        // A null map is replaced; a given map is changed in place, and button_data is added to it
        // even when the data is empty.
        if (eventAttributes == null) eventAttributes = new HashMap<>();
        eventAttributes.put("button_data", buttonData);
        if (buttonData != null && !buttonData.isEmpty()) {
            String buttonType = null;

            try {
                if (buttonData.startsWith("com.")) {
                    DebugUtils.logDebug("LAUNCH " + launchPackage(buttonData));
                    buttonType = "ACTION_APP";
                }
                else if (buttonData.startsWith("app://")) {     // same as above;
                    DebugUtils.logDebug("LAUNCH " + launchPackage(buttonData.replace("app://", "")));
                    buttonType = "ACTION_APP";
                }
                else if (buttonData.startsWith("http://") || buttonData.startsWith("https://")) { // normal website
                    Intent intent =  new Intent(context, TTWebViewActivity.class);
                    intent.putExtra("url", buttonData);
                    startActivity(intent);
                    buttonType = "ACTION_WEBLINK";
                }
                else if (buttonData.startsWith("weblink://")) {
                    String url = buttonData.replace("weblink://" , "");
                    Intent intent =  new Intent(context, TTWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    buttonType = "ACTION_WEBLINK";
                }
                else if (buttonData.contains("twitter")) {
                    buttonType = "ACTION_TWITTER";
                }
                else if (buttonData.startsWith("sms")) {
                    buttonType = "ACTION_SMS";
                    Intent intent = null;
                    String data = buttonData.split("://")[1];
                    String[] splitSms = data.split("/");
                    if (splitSms.length > 0) {
                        Uri uri = Uri.parse("smsto:" + splitSms[0] );
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                    }
                    if (splitSms.length > 1) intent.putExtra("sms_body", splitSms[1]);
                    if (intent != null) startActivity(intent);

                }
                else if (buttonData.startsWith("email")) {
                    buttonType = "ACTION_EMAIL";
                    Intent intent = null;
                    String data = buttonData.split("://")[1];
                    String[] splitEmail = data.split("/");
                    if (splitEmail.length > 0) {
                        Uri uri = Uri.parse("mailto:" + splitEmail[0]);
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                    }
                    if (splitEmail.length > 1) intent.putExtra(Intent.EXTRA_SUBJECT, splitEmail[1]);
                    if (splitEmail.length > 2) intent.putExtra(Intent.EXTRA_TEXT, splitEmail[2]);
                    if (intent != null) startActivity(intent);
                }
                else if (buttonData.startsWith("tel")) {
                    buttonType = "ACTION_CALL";
                    String phone = buttonData.replace("//", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(phone));
                    startActivity(intent);
                }
                else {
                    Intent intent =  new Intent(context, TTWebViewActivity.class);
                    intent.putExtra("url", buttonData);
                    startActivity(intent);
                    buttonType = "ACTION_WEBLINK";
                }
                eventAttributes.put("button_type", buttonType);
            } catch (IndexOutOfBoundsException | android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Runs even after a caught exception. In that case button_type is missing from the
            // attributes, because it is added only when the try block completes.
            interactiveSDK.logAppEvent(publishEvent, eventAttributes);
        }
    }


    /**
     * Copies the selected channel's colours, layout and permissions into preferences, where the
     * lounge screens read them. A null layout becomes BRICK_WALL. The header colour is written
     * twice with the same value. The title colour's second write wins, so it ends as the channel's
     * program title colour.
     */
    void applyChannelPrefs(Channel selectedChannel) {
        prefs.setLoungeFilterChannelName(selectedChannel.getName());
        prefs.setLoungeFilterChannelId(selectedChannel.getId());
        prefs.setActivityHeaderColor(selectedChannel.getLounge_header_background_color());
        prefs.setLoungeProgramTitleTextColor(selectedChannel.getLounge_channel_title_text_color());
        prefs.setActivityBackgroundGradientColorStart(selectedChannel.getBackground_color_start());
        prefs.setActivityBackgroundGradientColorCenter(selectedChannel.getBackground_color_center());
        prefs.setActivityBackgroundGradientColorEnd(selectedChannel.getBackground_color_end());
        prefs.setShowTimeText(selectedChannel.isTime_reference());

        if (selectedChannel.getLayout_type() != null)
            prefs.setLoungeLayoutType(selectedChannel.getLayout_type());
        else prefs.setLoungeLayoutType("BRICK_WALL");

        prefs.setActivityHeaderColor(selectedChannel.getLounge_header_background_color());
        prefs.setLoungeProgramTitleTextColor(selectedChannel.getProgram_title_color());
        prefs.setPublishItemAllowed(selectedChannel.isUser_uploadable());
        prefs.setGoLiveAllowed(selectedChannel.isUser_go_live());
    }

    /**
     * When bound, content is sent to the service unless the same item is already current;
     * otherwise play is broadcast. For example, with currentIndex 2 and the tapped item's id equal
     * to playlist item 2's id, only sendPlayAction runs. When not bound, it binds, then polls
     * every 500 ms for up to 2 s.
     */
    public void playContent(ContentListResponse contents, final int index) {
        if (serviceBound) {
            if (currentIndex == -1 || playerService.player.getContentList() == null ||
                    !contents.getList().get(index).getId().equals(playerService.player.getPlaylist().get(currentIndex).getId())) {

                DialogHelper.showProgressDialog(context, contents.getList().get(index).getName(), true);
                currentIndex = index;
                shuffleButton.setVisibility(View.VISIBLE);
                playerService.setContentList(channelIds, contents, index);

            } else sendPlayAction();
        } else {
            // Wait up to 2 seconds for the service to bind, checking in intervals of 500 ms

            startAndBindPlayerService();
            DialogHelper.showProgressDialog(context, "Connecting...", false);

            // In this unbound path, sameness is judged by index alone, not by item id as in the
            // bound path.
            new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long l) {
                    if (serviceBound) {
                        cancel();
                        DialogHelper.dismissProgressDialog();
                        if (currentIndex == index)
                            sendPlayAction();
                        else {
                            currentIndex = index;
                            shuffleButton.setVisibility(View.VISIBLE);
                            playerService.setContentList(channelIds, contents, index);
                        }
                    }
                }
                @Override
                public void onFinish() {
                    DialogHelper.dismissProgressDialog();
                    if (!serviceBound) {
                        // service doesn't seem to be working
                        Toast.makeText(LandingActivity.this.context, "Oops! Cannot connect to player service", Toast.LENGTH_SHORT).show();
                    }
                }
            }.start();
        }

    }

    public void setTrackListener(LandingActivity.TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    public void setIntCallback(IntCallback intCallback) {
        this.intCallback = intCallback;
    }




    /**
     * Downloads imageUrl, set by requestImageSave, into the public Downloads folder. The file name
     * is guessed from the URL and its extension, and the DownloadManager does the transfer in the
     * background.
     */
    void saveImage() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
        String extension;
        String fileName;
        extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        fileName = URLUtil.guessFileName(imageUrl, null, extension);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager.enqueue(request);
        Toast.makeText(context, "Image will be saved in 'DOWNLOADS' folder", Toast.LENGTH_SHORT).show();
    }



    /**
     * On Android M and later, without write permission, the user first confirms and is then asked
     * for the permission. saveImage then runs from onRequestPermissionsResult with the stored
     * imageUrl. Cancelling the confirm dialog saves nothing.
     */
    public void requestImageSave(String url) {
        imageUrl = url;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            showConfirmDialog("Please allow to save media files", (dialogInterface, i) -> {
                ActivityCompat.requestPermissions(LandingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            });
        } else {
            saveImage();
        }
    }

    /**
     * With exactly one fragment on the back stack, popping it would leave the container empty, so
     * the exit dialog is shown instead.
     */
    @Override
    public void onBackPressed() {
        int counter = getFragmentManager().getBackStackEntryCount();

        if (counter == 1) {
            showExitDialog();
        }
        else super.onBackPressed();
    }

    /**
     * Finds channelId at levels 0, 1 or 2 of the tree, stores its i, j, k positions, applies its
     * preferences and builds channelIds. For example, for A with children B (holding C and D) and
     * E, selecting A gives ",C,D,E", selecting B gives ",C,D" and selecting C gives "C". Nothing
     * happens while channels is null.
     */
    public void selectChannel(String channelId, boolean firstSelection) {
        if (channels == null) return;
        channelIds = "";
        // A null id or "-1", the id the fallback ALL channel gets in addSpecialChannels, resets to
        // the first channel and leaves channelIds empty.
        if (channelId == null || channelId.equals("-1")) {
            prefs.setSelectedChannelLevel0Position(0);
            prefs.setSelectedChannelLevel1Position(0);
            prefs.setSelectedChannelLevel2Position(0);
            Channel selectedChannel = channels.get(0);
            applyChannelPrefs(selectedChannel);
        }
       else {
            for (int i=0; i<channels.size(); i++) {
                if (channels.get(i).getId().equals(channelId)) {
                    // Oops, something is really wrong here
                    if (channels.get(i).getId() == null) {
                        Toast.makeText(this.context, "Oops! Something is wrong here.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    prefs.setSelectedChannelLevel0Position(i);
                    prefs.setSelectedChannelLevel1Position(0);
                    prefs.setSelectedChannelLevel2Position(0);
                    Channel selectedChannel = channels.get(i);
                    applyChannelPrefs(selectedChannel);

                    // For a top-level match, it gathers the ids of leaf descendants up to two
                    // levels down, each preceded by a comma. A channel without children uses its
                    // own id.
                    if (channels.get(i).getSubChannels() != null && !channels.get(i).getSubChannels().isEmpty()) {
                        for (Channel subchannel : channels.get(i).getSubChannels()) {
                            if (subchannel.getSubChannels() != null && !subchannel.getSubChannels().isEmpty()) {
                                for (Channel sub2channel : subchannel.getSubChannels())
                                    channelIds = channelIds + "," + sub2channel.getId();
                            } else channelIds = channelIds + "," + subchannel.getId();
                        }
                    } else channelIds = channelId;
                } else if (channels.get(i).getSubChannels() != null && !channels.get(i).getSubChannels().isEmpty()) {

                    for (int j = 0; j< channels.get(i).getSubChannels().size(); j++) {
                        if (channels.get(i).getSubChannels().get(j).getId().equals(channelId)) {
                            prefs.setSelectedChannelLevel0Position(i);
                            prefs.setSelectedChannelLevel1Position(j);
                            prefs.setSelectedChannelLevel2Position(0);
                            Channel selectedChannel = channels.get(i).getSubChannels().get(j);
                            applyChannelPrefs(selectedChannel);

                            if (channels.get(i).getSubChannels().get(j).getSubChannels() != null &&
                                    !channels.get(i).getSubChannels().get(j).getSubChannels().isEmpty()) {
                                for (Channel subchannel : channels.get(i).getSubChannels().get(j).getSubChannels())
                                    channelIds = channelIds + "," + subchannel.getId();
                            } else channelIds = channelId;
                        } else if (channels.get(i).getSubChannels().get(j).getSubChannels() != null
                                && !channels.get(i).getSubChannels().get(j).getSubChannels().isEmpty()) {

                            for (int k =0; k<channels.get(i).getSubChannels().get(j).getSubChannels().size(); k++) {
                                if (channels.get(i).getSubChannels().get(j).getSubChannels().get(k).getId().equals(channelId)) {
                                    prefs.setSelectedChannelLevel0Position(i);
                                    prefs.setSelectedChannelLevel1Position(j);
                                    prefs.setSelectedChannelLevel2Position(k);
                                    Channel selectedChannel = channels.get(i).getSubChannels().get(j).getSubChannels().get(k);
                                    applyChannelPrefs(selectedChannel);
                                    channelIds = channelId;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A first selection goes through the lounge ad, which opens the programs fragment later;
        // any other selection opens it directly.
        if (firstSelection) showLoungeAd(); else showLoungeProgramsFragment();
    }

    public void onTextUpdate(String text) {
    }

    /**
     * Loop on means repeat one track, and loop off falls back to repeating the whole list, not to
     * no repeat. playerService must be non-null.
     */
    public void setLoopEnabled(boolean state) {
        loopEnabled = state;
        if (state) {
            playerService.setRepeatMode(Player.REPEAT_MODE_ONE);
            loopButton.setImageResource(R.drawable.loop_icon_selected);
        }
        else {
            playerService.setRepeatMode(Player.REPEAT_MODE_ALL);
            loopButton.setImageResource(R.drawable.loop_icon_un_selected);
        }
    }

    /**
     * Starts API 221 for one program. Its string result comes back through onSuccess, which stores
     * it in webUrl and calls openDescription.
     */
    public void fetchProgram(String programId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("program_id", programId);
        interactiveSdk.setApiType(221)
                .setParams(params)
                .setCallback(this)
                .setTag("PROGRAM_SCREEN_API_TAG")
                .execute();
    }


    // --------------- local methods --------------- //


    public void setShuffleEnabled(boolean state) {
        // The service gets the new state immediately; the button icon only mirrors it.
        shuffleEnabled = state;
        playerService.setShuffleEnabled(state);
        if (state) {
            shuffleButton.setImageResource(R.drawable.shuffle_icon_selected);
        }
        else {
            shuffleButton.setImageResource(R.drawable.shuffle_icon_un_selected);
        }

    }

    void initData() {
        // context must be set first, because the preferences, feature gate, database and later
        // toasts all use it.
        context = this;
        prefs = UserPreferences.getInstance(context);
        registrationPrefs = RegistrationPrefs.getInstance(context);
        featureGate = new FeatureGate(context);
        gson = new Gson();
        latitude = -500;
        longitude = -500;
        loungeAdShown = false;

        backgroundImage = (ImageView) findViewById(R.id.img_landing_background);

        gson =  new Gson();
        dbHelper = AppDatabaseHelper.getInstance(this);
        // The cached JSON is what onSuccess saved, special channels included. When present, the
        // stored selection positions are checked against it at once.
        String channelJson = dbHelper.getChannelList();
        if (channelJson != null) {
            Type listType = new TypeToken<List<Channel>>() {}.getType();
            channels = gson.fromJson(channelJson, listType);
            // try to update channel selection if an older selection is present
            updateChannelSelection();
        }

        startTime = System.currentTimeMillis();

        // init audio player views
        initViews();
   }

    // load the background again if required
    public void loadBackground() {
        // The image is scaled to the display size. The built-in portrait image is used when no
        // landing image path is stored; otherwise the file at that path is loaded. The tag records
        // which state the view is in.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        if (prefs.getLandingImagePath().isEmpty()) Picasso.with(context)
                .load(R.drawable.landing_background_portrait)
                .resize(point.x, point.y)
                .into(backgroundImage);
        else Picasso.with(context)
                .load("file://" +prefs.getLandingImagePath())
                .resize(point.x, point.y)
                .into(backgroundImage);
        // getBackgroundTag reads this tag, so callers can tell whether loadBackground or
        // clearBackground ran last.
        backgroundImage.setTag("image_set");
    }

    public void clearBackground() {
        backgroundImage.setImageResource(0);
        // Resource id 0 clears the drawable, and the tag records that.
        backgroundImage.setTag("no_image");
    }

    public String getBackgroundTag() {
        return (String) backgroundImage.getTag();
    }

    /**
     * Loads a new lounge interstitial behind a progress dialog. If it fails, the programs fragment
     * opens at once. If it loads, it is shown and loungeAdShown is set, so onResume opens the
     * programs fragment when the activity resumes after the ad.
     */
    void showLoungeAd() {
        loungeAd = new InterstitialAd(this);
        loungeAd.setAdUnitId(getString(R.string.LANDING_PAGE_INTERSTITIAL_AD_UNIT_ID));
        DialogHelper.showProgressDialog(context, "Loading...", false);
        AdRequest adRequest = new AdRequest.Builder().build();
        loungeAd.loadAd(adRequest);
        loungeAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                DialogHelper.dismissProgressDialog();
                showLoungeProgramsFragment();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                DialogHelper.dismissProgressDialog();
                loungeAdShown = true;
                loungeAd.show();
                HashMap<String,String> attributes = new HashMap<>();
                attributes.put("timestamp", String.valueOf(System.currentTimeMillis()));
                attributes.put("ad_type", "LOUNGE_INTERSTITIAL_AD");
                interactiveSdk.logAppEvent("EXTERNAL_AD", attributes);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Reuses a generic prompt layout with exit texts. It cannot be cancelled, so the user must
     * pick one of the two buttons. EXIT starts the exit-ad flow, and its listener ends the app.
     */
    void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lyt_prompt_for_facebook_login);

        TextView requestTitle = (TextView) dialog.findViewById(R.id.request_title);
        TextView requestText = (TextView) dialog.findViewById(R.id.request_text);
        TextView requestAccept = (TextView) dialog.findViewById(R.id.request_accept);
        TextView requestReject = (TextView) dialog.findViewById(R.id.request_reject);

        requestTitle.setText("Exit App");
        requestText.setText("Do you want to exit the app ?");
        requestAccept.setText("EXIT");
        requestAccept.setOnClickListener(view -> {
            dialog.dismiss();
            DialogHelper.showProgressDialog(LandingActivity.this, "Loading...", false);
            initBackPressAd();
        });
        requestReject.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00,200,200,200)));
    }

    //  fragment visibility listener - determine if we must show the full-screen button
    FragmentManager.OnBackStackChangedListener backStackListener = () -> LandingActivity.this.updatePlayerVisibility();




    // --------------- android lifecycle - basic --------------- //


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // block screenshots unless the build is debuggable
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            // Applies FLAG_SECURE, which also keeps the window content out of the recent-apps
            // preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The SDK instance is created before initData and the fragments, because onPostCreate uses
        // it.
        interactiveSdk = new InteractiveSDK<>(this);
        setContentView(R.layout.activity_landing);
        // Registered before any fragment is added, so the first commit already updates the player
        // bar.
        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        initData();
    }




    // this gets called when the activity was already running, and it was launched again
    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a relaunch from the audio player while this activity already exists: the folder
        // is selected as a non-first selection, so no ad is shown.
        super.onNewIntent(intent);
        if(intent.getStringExtra("intent_from") != null && intent.getStringExtra("folder_id") != null && intent.getStringExtra("intent_from").equals("player_type_audio")){
            String id = intent.getStringExtra("folder_id");
            selectChannel(id, false);
        }
    }

    @Override
    protected void onPause() {
        // The player is detached before the activity leaves the foreground, so it does not call
        // back into a paused screen. The receiver, progress loop and progress dialog are released
        // for the same reason.
        if (serviceBound && playerService != null && playerService.player != null) {
            playerService.player.setActivity(null);
        }
        LocalBroadcastManager.getInstance(LandingActivity.this).unregisterReceiver(playerReceiver);
        stopProgressUpdates();
        DialogHelper.dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // FLAG_FULLSCREEN is added to the existing flags, so FLAG_SECURE from onCreate stays set.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attr);
        // The first fragment is committed before the fetch, so a screen is shown even while the
        // channel list loads. The fetch runs only when no cached list exists.
        showInitialFragment();

        if (channels == null || channels.isEmpty()) {
            fetchAllFolders();
        }

          // The launch intent's intent_from decides the path. A notification decrements the unread
          // count without going below zero, applies a channel filter or opens notifications, and
          // logs acceptance. An audio-player launch waits up to 10 s for the service binding and
          // then selects the folder.
          if(getIntent().getStringExtra("intent_from") != null) {
                 if (getIntent().getExtras().getString("intent_from").equals("notification")) {
                      if (prefs.getUnreadNotificationCount() > 0) {
                               prefs.setUnreadNotificationCount(prefs.getUnreadNotificationCount() - 1);
                       }

                          if (getIntent().getExtras().getString("notification_type").equals("channel")) {
                               prefs.setLoungeFilterChannelId(getIntent().getExtras().getString("channel_id"));
                              // The new filter id is stored first, then any running lounge request
                              // is stopped, so the lounge reloads for that channel.
                              interactiveSdk.stopApiByTag("API_LOUNGE_TAG");
                          } else if (getIntent().getExtras().getString("notification_type").equals("summary")) {
                                openNotifications();
                         }
                          HashMap<String, String> attributes = new HashMap<>();
                         attributes.put("notification_id", getIntent().getExtras().getString("notification_id"));
                        interactiveSdk.logAppEvent("ACCEPTED_NOTIFICATION",attributes);
             }
                else if (getIntent().getStringExtra("intent_from").equals("player_type_audio")) {

              //     Wait up to 10 seconds for the service to bind, checking in intervals of 500 ms

                   new CountDownTimer(10000, 500) {
                        @Override
                        public void onTick(long l) {
                             if (serviceBound) {
                                  String id = getIntent().getStringExtra("folder_id");
                                 selectChannel(id, false);
                                 cancel();
                             }
                         }
                        @Override
                        public void onFinish() {
                              // Runs when the 10 s pass without a cancel, so the folder is
                              // selected even if the service never bound.
                              String id = getIntent().getStringExtra("folder_id");
                             selectChannel(id, false);
                         }
                     }.start();
                }
           }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case storagePermissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission granted \uD83D\uDE0A", Toast.LENGTH_LONG).show();
                    saveImage();
                } else {
                    Toast.makeText(context, "Permission to access external storage denied \uD83D\uDE14", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        // Binds first, then reattaches the player if a connection already exists. Registering the
        // receiver means service messages arrive only while the activity is in the foreground.
        startAndBindPlayerService();
        if (serviceBound && playerService != null && playerService.player != null) {
            playerService.player.setActivity(LandingActivity.this);
        }
        // register the player broadcast receiver with activity
        LocalBroadcastManager.getInstance(LandingActivity.this).registerReceiver(playerReceiver, new IntentFilter("teletango_local_broadcast"));

        super.onResume();
        // Opens the programs fragment after the lounge ad returns control, then clears the flag so
        // later resumes do not open it again.
        if (loungeAdShown) showLoungeProgramsFragment();
        loungeAdShown = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // onServiceDisconnected is not called for an explicit unbind, so the flag is cleared here.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }


// --------------- local methods --------------- //


    void updateChannelSelection() {
        // Keeps the stored positions within the current list. An out-of-range level-0 or level-1
        // index is looked up again by the stored filter channel id, and 0 is used when there is no
        // match. For example, with a stored index of 7 and 5 channels, the filter id's position is
        // used if found, otherwise 0. Level 2 is looked up whenever a third level exists.
        if (channels != null && !channels.isEmpty()) {
            if (prefs.getSelectedChannelLevel0Position() >= channels.size()) {
                for (int i=0; i< channels.size(); i++) {
                    if (channels.get(i).getId().equals(prefs.getLoungeFilterChannelId())) {
                        prefs.setSelectedChannelLevel0Position(i);
                        break;
                    }
                }
                // couldn't find a matching selection. Set index 0
                if (prefs.getSelectedChannelLevel0Position() >= channels.size()) {
                    prefs.setSelectedChannelLevel0Position(0);
                }
            }
            Channel selectedChannel = channels.get(prefs.getSelectedChannelLevel0Position());

            if (selectedChannel.getSubChannels() != null && !selectedChannel.getSubChannels().isEmpty()) {
                if (prefs.getSelectedChannelLevel1Position() >= selectedChannel.getSubChannels().size()) {
                    for (int i=0; i< selectedChannel.getSubChannels().size(); i++) {
                        if (selectedChannel.getSubChannels().get(i).getId().equals(prefs.getLoungeFilterChannelId())) {
                            prefs.setSelectedChannelLevel1Position(i);
                            break;
                        }
                    }
                    // couldn't find a matching selection. Set index 0
                    if (prefs.getSelectedChannelLevel1Position() >= selectedChannel.getSubChannels().size()) {
                        prefs.setSelectedChannelLevel1Position(0);
                    }
                }

                selectedChannel = selectedChannel.getSubChannels().get(prefs.getSelectedChannelLevel1Position());

                if (selectedChannel.getSubChannels() != null && !selectedChannel.getSubChannels().isEmpty()) {
                    for (int i=0; i< selectedChannel.getSubChannels().size(); i++) {
                        if (selectedChannel.getSubChannels().get(i).getId().equals(prefs.getLoungeFilterChannelId())) {
                            prefs.setSelectedChannelLevel2Position(i);
                            break;
                        }
                    }
                    // couldn't find a matching selection. Set index 0
                    if (prefs.getSelectedChannelLevel2Position() >= selectedChannel.getSubChannels().size()) {
                        prefs.setSelectedChannelLevel2Position(0);
                    }
                    // Returns early so the level-2 index just found is not overwritten by the
                    // reset at the end.
                    return;
                }
            }
            else prefs.setSelectedChannelLevel1Position(0);
        }

        else {
            prefs.setSelectedChannelLevel0Position(0);
            prefs.setSelectedChannelLevel1Position(0);
        }
        prefs.setSelectedChannelLevel2Position(0);
    }

    void showInitialFragment() {
        // The home fragment is added to the back stack too, so in both cases the first fragment
        // makes the count 1, which onBackPressed treats as the point to offer exit.
        if (prefs.shouldShowLandingScreen()) {
            homeFragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fade_in_lounge, 0);
            fragmentTransaction.replace(R.id.lyt_landing_fragment_wrapper, homeFragment);
            fragmentTransaction.addToBackStack("landing_fragment");
            fragmentTransaction.commit();
        }
        else showLoungeProgramsFragment();

        showUpdateSnackbar();

    }


    public void showLoungeProgramsFragment() {
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.lyt_landing_fragment_wrapper, new LoungeProgramsFragment(),
                "lounge_program_fragment");
        fragmentTransaction.addToBackStack("lounge_program_fragment");
        // commitAllowingStateLoss is used because this runs from ad callbacks, timers and
        // onResume, which can fire after the state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void openDescription() {
        if (webUrl != null) {
            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://") && !webUrl.startsWith("weblink://")) {
                FragmentTransaction fragmentTransaction = LandingActivity.this.getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, 0);
                fragmentTransaction.replace(R.id.lyt_other_fragment_wrapper, new LoungeDescriptionFragment());
                fragmentTransaction.addToBackStack("lounge_description_view_fragment");
                fragmentTransaction.commit();
            }
            else {
                if (webUrl.startsWith("weblink://")) {
                    webUrl = webUrl.replace("weblink://" , "");
                }
                Intent intent =  new Intent(this.context, TTWebViewActivity.class);
                intent.putExtra("url", webUrl);
                LandingActivity.this.startActivity(intent);
            }
        }
    }

    public void openNotifications() {
        FragmentTransaction fragmentTransaction = LandingActivity.this.getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fade_in_lounge, 0);
        // Placed in the second container, so it covers the lounge and is popped with back like the
        // description view.
        fragmentTransaction.replace(R.id.lyt_other_fragment_wrapper, new NotificationFragment());
        fragmentTransaction.addToBackStack("lounge_notification_fragment");
        fragmentTransaction.commit();
    }

    void showUpdateSnackbar() {
        // The snackbar stays until dismissed. In release builds, UPDATE targets the app's store
        // page at the store package found among the handlers, or a browser URL if that package is
        // absent. In debug builds it launches a fixed installed app, or shows a toast when that
        // app is missing.
        if (prefs.isShowUpdateSnackbar())
            Snackbar.make(findViewById(R.id.lyt_landing_fragment_wrapper), "New version available", Snackbar.LENGTH_INDEFINITE)
                .setAction("UPDATE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        if (!DebugUtils.debugEnabled) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.audioplayer"));
                            final PackageManager pm = getPackageManager();
                            boolean playInstalled = false;
                            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                                // Handlers from other packages are skipped; the first match gets
                                // the explicit component and task flags, and the loop stops.
                                if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) continue;
                                playInstalled = true;
                                final ActivityInfo activity = info.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.setComponent(name);
                                break;
                            }

                            if (!playInstalled) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.audioplayer"));
                            }
                        } else {
                            intent = getPackageManager().getLaunchIntentForPackage(
                                    "com.google.android.apps.docs");

                            if (intent == null) {
                                DebugUtils.showToast(context, "Please contact developer for latest apk");
                                return;
                            }
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }


    void logCheckOut() {
        // The event is only logged when a network is available; otherwise only a debug line is
        // written. startTime serves as the session id that pairs this check-out with this
        // activity's run.
        if (!DialogHelper.isNetworkUnavailable(context)) {
            HashMap<String,String> params = new HashMap<>();
            params.put("terminal", interactiveSdk.getDeviceType());
            params.put("program_id", "1");
            params.put("program_name", "Lounge");
            params.put("unique_id", String.valueOf(startTime));
            params.put("check_out", String.valueOf(true));

            interactiveSdk.logAppEvent("CHECK_OUT_FROM_PROGRAM", params);
        }
        else DebugUtils.logDebug("COULD NOT CHECKOUT FROM LOUNGE, since there was no internet!!");
    }


    public void fetchAllFolders() {
        // API 201 takes no parameters. The list arrives in onSuccess, and a failure only closes
        // the progress dialog.
        interactiveSdk.setApiType(201)
                .setParams(null)
                .setCallback(this)
                .setTag("API_GET_ALL_FOLDERS_TAG")
                .execute();
    }



    // adds the special channels
    void addSpecialChannels() {
        // Adds synthetic entries to a non-empty list. With feature 2002, Schedule goes at the end.
        // If enabled, ALL goes at the front, so [A, B] becomes [ALL, A, B, Schedule]. Sub-level
        // ALL entries go at the front of each child list.
        if (channels != null && !channels.isEmpty()) {
            if (featureGate.isFeatureEnabled(2002)) {
                Channel scheduleChannel = new Channel();
                scheduleChannel.setId("00");
                scheduleChannel.setName("Schedule");
                scheduleChannel.setProgram_title_color("591B61");
                scheduleChannel.setLounge_header_background_color("591B61");
                scheduleChannel.setLogoUrl("https://cdn.example/images/epg_icon.png");
                channels.add(scheduleChannel);
            }

            if (prefs.isShowChannelAll()) {

                Channel channelAll = new Channel();
                try {
                    JSONObject obj = new JSONObject(prefs.getChannelAllSettings());
                    channelAll.setId(obj.getString("id"));
                    channelAll.setName(obj.getString("name"));
                    channelAll.setProgram_title_color(obj.getString("program_title_color"));
                    channelAll.setLounge_header_background_color(obj.getString("lounge_header_background_color"));
                    channelAll.setLounge_channel_title_text_color(obj.getString("lounge_channel_title_text_color"));
                    channelAll.setChannel_bouquet_color_code(obj.getString("channel_bouquet_color_code"));
                    channelAll.setBackground_color_start(obj.getString("background_color_start"));
                    channelAll.setBackground_color_center(obj.getString("background_color_center"));
                    channelAll.setBackground_color_end(obj.getString("background_color_end"));
                    channelAll.setLayout_type(obj.getString("layout_type"));
                    channelAll.setTime_reference(obj.getBoolean("time_reference"));
                    channelAll.setLocation_reference(obj.getString("location_reference"));
                    channelAll.setLogoUrl(obj.getString("logo_url"));
                    channelAll.setUser_uploadable(obj.getBoolean("user_uploadable"));
                    channelAll.setUser_go_live(obj.getBoolean("user_go_live"));
                    channelAll.setChannelAll(true);
                } catch (JSONException e) {
                    e.printStackTrace();

                    channelAll.setId("-1");
                    channelAll.setName("ALL");
                    channelAll.setProgram_title_color(getResources().getString(R.string.channel_all_color));
                    channelAll.setLounge_header_background_color(getResources().getString(R.string.channel_all_color));
                    channelAll.setLounge_channel_title_text_color("FFFFFF");
                    channelAll.setChannel_bouquet_color_code(getResources().getString(R.string.channel_all_color));
                    channelAll.setBackground_color_start(getResources().getString(R.string.channel_all_color));
                    channelAll.setBackground_color_center(getResources().getString(R.string.channel_all_color));
                    channelAll.setBackground_color_end(getResources().getString(R.string.channel_all_color));
                    channelAll.setLayout_type(getResources().getString(R.string.channel_all_layout_type));
                    channelAll.setTime_reference(false);
                        channelAll.setLocation_reference("0");
                    channelAll.setLogoUrl(getResources().getString(R.string.channel_all_image_url));
                    channelAll.setUser_uploadable(false);
                    channelAll.setUser_go_live(false);
                    channelAll.setChannelAll(true);
                }

                // Inserting at index 0 moves every other top-level channel back by one position.
                channels.add(0, channelAll);
            }

            if (prefs.isShowSubChannelAll()) {

                for (int i = 0; i< channels.size(); i++) {
                    if (channels.get(i).getSubChannels() != null && !channels.get(i).getSubChannels().isEmpty()) {

                        Channel subChannelAll = new Channel();
                        // A sub-level ALL reuses its parent's id, so selecting it selects the
                        // parent and collects all of the parent's children. Its logo comes from
                        // the first top-level channel, which is the ALL channel when one was
                        // inserted above.
                        subChannelAll.setId(channels.get(i).getId());
                        subChannelAll.setName("ALL");
                        subChannelAll.setProgram_title_color(channels.get(i).getProgram_title_color());
                        subChannelAll.setLounge_header_background_color(channels.get(i).getLounge_header_background_color());
                        subChannelAll.setLounge_channel_title_text_color(channels.get(i).getLounge_channel_title_text_color());
                        subChannelAll.setChannel_bouquet_color_code(channels.get(i).getChannel_bouquet_color_code());
                        subChannelAll.setLayout_type(channels.get(i).getLayout_type());
                        subChannelAll.setTime_reference(channels.get(i).isTime_reference());
                        subChannelAll.setLocation_reference(channels.get(i).getLocation_reference());
                        subChannelAll.setLogoUrl(channels.get(0).getLogoUrl());
                        subChannelAll.setUser_uploadable(channels.get(i).isUser_uploadable());
                        subChannelAll.setUser_go_live(channels.get(i).isUser_go_live());
                        subChannelAll.setChannelAll(true);
                        // The new entry is inserted before the inner loop, so j = 0 visits it
                        // first. Its children are null, so it is skipped and gets no ALL of its
                        // own.
                        channels.get(i).getSubChannels().add(0, subChannelAll);

                        for (int j =0; j<channels.get(i).getSubChannels().size(); j++) {
                            if (channels.get(i).getSubChannels().get(j).getSubChannels() != null
                                    && !channels.get(i).getSubChannels().get(j).getSubChannels().isEmpty()) {

                                Channel sub2ChannelAll = new Channel();
                                sub2ChannelAll.setId(channels.get(i).getSubChannels().get(j).getId());
                                sub2ChannelAll.setName("ALL");
                                sub2ChannelAll.setLounge_header_background_color(channels.get(i).getSubChannels().get(j).getLounge_header_background_color());
                                sub2ChannelAll.setLounge_channel_title_text_color(channels.get(i).getSubChannels().get(j).getLounge_channel_title_text_color());
                                sub2ChannelAll.setChannel_bouquet_color_code(channels.get(i).getSubChannels().get(j).getChannel_bouquet_color_code());
                                sub2ChannelAll.setLayout_type(channels.get(i).getSubChannels().get(j).getLayout_type());
                                sub2ChannelAll.setTime_reference(channels.get(i).getSubChannels().get(j).isTime_reference());
                                sub2ChannelAll.setLocation_reference(channels.get(i).getSubChannels().get(j).getLocation_reference());
                                sub2ChannelAll.setLogoUrl("https://s3-ap-southeast-1.amazonaws.com/ott-transcoded-data/images/QDJqQiQ2qRZr-1467102026073-F0p2Ct2FDBCE.png");
                                sub2ChannelAll.setUser_uploadable(channels.get(i).getSubChannels().get(j).isUser_uploadable());
                                sub2ChannelAll.setUser_go_live(channels.get(i).getSubChannels().get(j).isUser_go_live());
                                sub2ChannelAll.setChannelAll(true);
                                channels.get(i).getSubChannels().get(j).getSubChannels().add(0, sub2ChannelAll);
                            }
                        }
                    }
                }
            }
        }
    }

}
