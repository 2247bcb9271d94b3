/*
 * Keeps one TTPlayer2 playback instance alive outside any activity, and lets bound clients reach
 * it through LocalBinder. Player callbacks become local broadcasts that carry responseCode 200 and
 * a message string. actionReceiver listens on the same action for commands: play, pause, next,
 * previous, close and the answer to the foreground request. For playlists, an ongoing foreground
 * notification offers transport buttons, whose clicks are sent to PlayerNotificationEventReceiver.
 * A pause starts a 30-second foreground probe and a ten-minute sleep timer that ends in
 * releasePlayer. setFloatingView can move video into a draggable overlay window whose height is
 * recomputed on each playback start.
 */
package com.bralalia.android.mobile.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.library.ttp.events.PlayerEventListener;
import com.bralalia.android.library.ttp.layouts.TTPlayerLayout2;
import com.bralalia.android.library.ttp.player.TTPlayer2;
import com.bralalia.android.mobile.activity.LandingActivity;
import com.bralalia.android.mobile.receiver.PlayerNotificationEventReceiver;
import com.bralalia.android.mobile.util.DialogHelper;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;

/**
 * Implements PlayerEventListener because onCreate and onStartCommand construct TTPlayer2 with this
 * service as its listener, so every on* callback below comes from the player.
 */
public class TTPlayerService extends Service implements PlayerEventListener {

    /**
     * Set to null by releasePlayer and onDestroy; onCreate and onStartCommand build a new instance
     * only when they find it null.
     */
    public TTPlayer2 player;
    Context context;
    /**
     * Handed to every binding client so it can call the public methods of this same service
     * instance directly.
     */
    IBinder binder = new LocalBinder();
    RegistrationPrefs registrationPrefs;
    UserPreferences playerSettings;
    /**
     * Null means no countdown is pending; startSleepTimer only creates a timer when this is null,
     * so the places that cancel it also reset it to null.
     */
    CountDownTimer sleepTimer;
    String trackName;
    String trackId;
    Notification notification;
    /**
     * Created in onCreate on the main thread and used only to post and remove foregroundRequester.
     */
    Handler handler;

    /**
     * Registered again through createChannel on each notification update from Android O on;
     * re-creating an existing channel id does not add a second channel.
     */
    String channelId = "my_channel_02";

    /**
     * True until the first playback start, so an unbind before anything has played releases the
     * player; after that, audio keeps running when clients unbind.
     */
    boolean stopOnUnbind = true;
    /**
     * Time in milliseconds of the last ACTION_UP on the floating player view, used to detect a
     * second tap.
     */
    long lastTapTime;

    /**
     * Same-process binder that exposes the service object itself rather than an IPC interface.
     */
    public class LocalBinder extends Binder {
        public TTPlayerService getService() {
            return TTPlayerService.this;
        }
    }

    // Asks the activity whether it is in the foreground; if no answer cancels the sleep timer, the service releases itself.
    Runnable foregroundRequester = new Runnable() {
        @Override
        public void run() {
            // startSleepTimer does nothing when a countdown already exists, so the 30-second
            // repeats do not restart the ten-minute countdown.
            startSleepTimer();
            // Reschedules itself every 30 seconds until onPlaybackStarted or releasePlayer removes
            // the callback; each run sends the request again.
            handler.postDelayed(foregroundRequester, 30000);
            Intent intent = new Intent("teletango_local_broadcast");
            intent.putExtra("responseCode", 200);
            intent.putExtra("message", "com.bralalia.android.mobile.message.activity_foreground_request");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    };

    /**
     * Registered for the shared local action in onCreate/onStartCommand and unregistered when the
     * player is released. This service's own outgoing broadcasts use the same action, but their
     * message strings match none of the cases, so they fall through unchanged.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing responseCode defaults to 0, so only intents that explicitly carry 200 are
            // acted on.
            int responseCode = intent.getIntExtra("responseCode", 0);
            String action = intent.getStringExtra("message");
            if (responseCode == 200) {
                switch (action) {
                    // Play acts as a toggle, so a notification play button pauses audio that is
                    // already playing.
                    case "com.bralalia.android.mobile.action.play":
                        if (player != null) {
                            if (!player.isPlaying()) {
                                player.startPlayback();
                            } else {
                                player.pausePlayback();
                            }
                        }
                        break;
                    case "com.bralalia.android.mobile.action.pause":
                        if (player != null) {
                            player.pausePlayback();
                        }
                        break;
                    case "com.bralalia.android.mobile.action.next":
                        playNext();
                        break;
                    case "com.bralalia.android.mobile.action.prev":
                        playPrevious();
                        break;
                    // Only cancels the current countdown; foregroundRequester stays scheduled and
                    // starts a fresh ten-minute timer on its next run, so every answer postpones
                    // the release.
                    case "com.bralalia.android.mobile.action.activity_foreground_response":
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                        }
                        sleepTimer = null;
                        break;
                    // Pauses and removes the foreground notification but keeps the player and the
                    // service alive.
                    case "com.bralalia.android.mobile.action.close":
                        if (player != null) {
                            player.pausePlayback();
                        }
                        stopForeground(true);
                        break;
                }
            }
        }
    };
    /**
     * Screen width in pixels, captured in setFloatingView and reused by onPlaybackStarted to size
     * the overlay.
     */
    int screenWidth;
    WindowManager windowManager;
    View floatingView;
    InteractiveSDK interactiveSdk;

    /**
     * A null list is ignored; otherwise the player gets the folder id, the list and the index to
     * start at, with a start offset of 0 ms, and playback begins at once.
     */
    public void setContentList(String folderId, ContentListResponse list, int playPosition) {
        if (list != null) {
            player.setContentList(folderId, list, playPosition, 0L);
            player.startPlayback();
        }
    }

    @Override
    public void onPlayerIdle() {
    }

    @Override
    public void onSourceLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onBuffering(int bufferedPercentage) {

    }

    @Override
    public void onInteractiveAction(String action) {
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.interact_action");
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A source error shows a toast when the network is unavailable and leaves the broadcast
     * without an "error" extra. Otherwise the broadcast names the failing content. Playlists are
     * then re-prepared and skipped forward through playNext. Every other error type just passes on
     * the exception message. The broadcast is sent in every branch.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        error.printStackTrace();
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.message.error");
        // currentPosition is the playlist window index, not a time offset.
        intent.putExtra("currentPosition", player.getCurrentWindowIndex());
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            if (DialogHelper.isNetworkUnavailable(context)) {
                Toast.makeText(context, "Your internet connection seems to be slow. Please try again.", Toast.LENGTH_LONG).show();
            } else {
                intent.putExtra("error", "Oops! There seems to be some problem with " + player.getContentName());
            }
            if (player.isPlaylist) {
                player.preparePlaylist();
                playNext();
            }
        } else {
            intent.putExtra("error", error.getMessage());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlaybackStarted() {
        // Cleared first so that later unbinds no longer release a player that has started.
        stopOnUnbind = false;
        trackName = player.getContentName();
        trackId = player.getContentId();
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.message.play");
        intent.putExtra("currentPosition", player.getCurrentWindowIndex());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (windowManager != null && floatingView != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            // Height is width percent × screen width ÷ aspect ratio ÷ 100; for example 50 × 1080 =
            // 54000, ÷ 1.7778 ≈ 30375, ÷ 100 gives 303 px for 16:9 video.
            params.height = (int) ((playerSettings.getShowFloatingWidth() * screenWidth) / player.getVideoAspectRatio() / 100.0F);
            windowManager.updateViewLayout(floatingView, params);
        }
        updateNotification();
        // Playback is running again, so the foreground probe and any pending sleep countdown are
        // both stopped.
        handler.removeCallbacks(foregroundRequester);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        sleepTimer = null;
    }


    @Override
    public void onTrackChanged(int windowIndex) {
        // A track change is handled exactly like a fresh start: it refreshes the cached track
        // data, the overlay height, the notification and the timers.
        onPlaybackStarted();
    }

    @Override
    public void onMediaSet(boolean isPlaylist) {

    }

    /**
     * Tells listeners about the pause, refreshes the play/pause icon, and starts the idle check
     * two seconds later.
     */
    @Override
    public void onPlaybackPaused() {
        Intent intent = new Intent("teletango_local_broadcast");
        intent.putExtra("responseCode", 200);
        intent.putExtra("message", "com.bralalia.android.mobile.message.pause");
        intent.putExtra("currentPosition", player.getCurrentWindowIndex());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        updateNotification();
        handler.postDelayed(foregroundRequester, 2000);
    }

    @Override
    public void onPlaybackStopped() {
        // A stop is treated exactly as a pause, so it also starts the idle check that can release
        // the player.
        onPlaybackPaused();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugUtils.logDebug("onUnbind Service");
        if (stopOnUnbind) {
            releasePlayer();
        }
        return false;
    }

    /**
     * Counts down 600000 ms (ten minutes) with a 120000 ms tick that is ignored; only onFinish
     * acts, by releasing the player.
     */
    void startSleepTimer() {
        if (sleepTimer == null) {
            sleepTimer = new CountDownTimer(600000, 120000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    releasePlayer();
                }
            };
            sleepTimer.start();
        }
    }

    /**
     * Only playlist playback gets a notification; for other media this method does nothing and the
     * service is not put in the foreground here.
     */
    void updateNotification() {
        if (player
                .isPlaylist) {

            RemoteViews remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.player_notification_small);
            // A stored header colour of FFFFFF (any case) is replaced by #333333. Any other value
            // gets a # prefix and goes to Color.parseColor, which throws IllegalArgumentException
            // unless it is a valid hex colour.
            remoteViewsSmall.setInt(R.id.lyt_player_notification_small, "setBackgroundColor",
                    Color.parseColor(playerSettings.getActivityHeaderColor().equalsIgnoreCase("FFFFFF") ? "#333333" : "#" + playerSettings.getActivityHeaderColor()));
            RemoteViews remoteViewsBig = new RemoteViews(getPackageName(), R.layout.player_notification_expanded);
            remoteViewsBig.setInt(R.id.lyt_player_notification_expanded, "setBackgroundColor",
                    Color.parseColor(playerSettings.getActivityHeaderColor().equalsIgnoreCase("FFFFFF") ? "#333333" : "#" + playerSettings.getActivityHeaderColor()));
            int playPauseIcon = R.drawable.play_icon;
            // Tapping the notification body reopens LandingActivity for the current folder;
            // SINGLE_TOP reuses an instance already on top, and FLAG_UPDATE_CURRENT refreshes the
            // extras of the existing PendingIntent.
            Intent notificationIntent = new Intent(context, LandingActivity.class);
            notificationIntent.putExtra("intent_from", "player_type_audio");
            notificationIntent.putExtra("folder_id", player.folderIds);
            notificationIntent.setAction("com.bralalia.android.mobile.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The four button intents share request code 0 but have different actions, so each one
            // resolves to its own PendingIntent.
            Intent previousIntent = new Intent(context, PlayerNotificationEventReceiver.class);
            previousIntent.setAction("com.bralalia.android.mobile.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getBroadcast(context, 0,
                    previousIntent, 0);

            Intent playIntent = new Intent(context, PlayerNotificationEventReceiver.class);
            playIntent.setAction("com.bralalia.android.mobile.action.play");
            PendingIntent pPlayIntent = PendingIntent.getBroadcast(context, 0,
                    playIntent, 0);

            Intent nextIntent = new Intent(context, PlayerNotificationEventReceiver.class);
            nextIntent.setAction("com.bralalia.android.mobile.action.next");
            PendingIntent pnextIntent = PendingIntent.getBroadcast(context, 0,
                    nextIntent, 0);

            Intent closeIntent = new Intent(context, PlayerNotificationEventReceiver.class);
            closeIntent.setAction("com.bralalia.android.mobile.action.close");
            PendingIntent pcloseIntent = PendingIntent.getBroadcast(context, 0,
                    closeIntent, 0);

            remoteViewsSmall.setOnClickPendingIntent(R.id.status_bar_play,
                    pPlayIntent);
            remoteViewsBig.setOnClickPendingIntent(R.id.status_bar_play,
                    pPlayIntent);

            remoteViewsSmall.setOnClickPendingIntent(R.id.status_bar_next,
                    pnextIntent);
            remoteViewsBig.setOnClickPendingIntent(R.id.status_bar_next,
                    pnextIntent);

            remoteViewsSmall.setOnClickPendingIntent(R.id.status_bar_prev,
                    ppreviousIntent);
            remoteViewsBig.setOnClickPendingIntent(R.id.status_bar_prev,
                    ppreviousIntent);

            remoteViewsSmall.setOnClickPendingIntent(R.id.status_bar_close,
                    pcloseIntent);
            remoteViewsBig.setOnClickPendingIntent(R.id.status_bar_close,
                    pcloseIntent);

            // The button shows the pause icon while playing and the play icon otherwise, matching
            // the toggle in actionReceiver.
            if (player.isPlaying()) {
                playPauseIcon = R.drawable.pause_icon;
            }
            remoteViewsSmall.setImageViewResource(R.id.status_bar_play, playPauseIcon);
            remoteViewsBig.setImageViewResource(R.id.status_bar_play, playPauseIcon);

            remoteViewsSmall.setTextViewText(R.id.status_bar_track_name, trackName);
            remoteViewsBig.setTextViewText(R.id.status_bar_track_name, trackName);

            // The second text line shows the app name rather than an artist.
            remoteViewsSmall.setTextViewText(R.id.status_bar_artist_name, registrationPrefs.getAppName());
            remoteViewsBig.setTextViewText(R.id.status_bar_artist_name, registrationPrefs.getAppName());


            Notification.Builder notificationBuilder = null;

            // From Android O on, a notification needs a channel; createChannel registers it and
            // returns its id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(this)
                        .setChannelId(createChannel((NotificationManager) getSystemService(NOTIFICATION_SERVICE)));
            } else {
                notificationBuilder = new Notification.Builder(this);
            }

            // The builder only sets ongoing/auto-cancel; the custom views, flags, icon and tap
            // intent are assigned directly on the built Notification.
            notification = notificationBuilder.setAutoCancel(false)
                    .setOngoing(true)
                    .build();
            notification.contentView = remoteViewsSmall;
            notification.bigContentView = remoteViewsBig;
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.notification_status_bar_icon;
            notification.contentIntent = pendingIntent;
            // Uses one id from resources each time, so every update replaces the same notification
            // instead of adding another.
            startForeground(getResources().getInteger(R.integer.player_notification_id), notification);

            // Picasso loads the art asynchronously into both layouts and re-posts the notification
            // under the same id when done. app_icon is used when loading fails, and also when the
            // URL is null or empty.
            if (player.getContentImageUrl() != null && !player.getContentImageUrl().isEmpty()) {
                Picasso.with(context)
                        .load(player.getContentImageUrl())
                        .error((R.drawable.app_icon))
                        .into(remoteViewsSmall, R.id.status_bar_album_art,
                                getResources().getInteger(R.integer.player_notification_id), notification);
                Picasso.with(context)
                        .load(player.getContentImageUrl())
                        .error((R.drawable.app_icon))
                        .into(remoteViewsBig, R.id.status_bar_album_art,
                                getResources().getInteger(R.integer.player_notification_id), notification);
            } else {
                Picasso.with(context)
                        .load((R.drawable.app_icon))
                        .into(remoteViewsSmall, R.id.status_bar_album_art,
                                getResources().getInteger(R.integer.player_notification_id), notification);
                Picasso.with(context)
                        .load((R.drawable.app_icon))
                        .into(remoteViewsBig, R.id.status_bar_album_art,
                                getResources().getInteger(R.integer.player_notification_id), notification);
            }
        }
    }

    /**
     * Steps back by window index. At index 0 it shows a toast instead of wrapping, but the track
     * fields and the notification are still refreshed.
     */
    void playPrevious() {
        int currentIndex = player.getCurrentWindowIndex();
        if (currentIndex > 0) {
            player.seekTo(currentIndex - 1, 0L);
            player.startPlayback();
        } else {
            Toast.makeText(context, "This is the first song", Toast.LENGTH_SHORT).show();
        }
        trackName = player.getContentName();
        trackId = player.getContentId();
        updateNotification();
    }

    /**
     * Wraps around: with 5 items and position 4, 4 < 4 is false, so playback seeks to item 0;
     * playback is started in both branches.
     */
    void playNext() {
        int currentIndex = player.getPlaylistPlaybackPosition();
        if (currentIndex < player.getPlayListLength() - 1) {
            player.seekTo(currentIndex + 1, 0L);
        } else {
            player.seekTo(0, 0L);
        }
        player.startPlayback();
        trackName = player.getContentName();
        trackId = player.getContentId();
        updateNotification();
    }

    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    public boolean isShuffleEnabled() {
        return player.isShuffleEnabled();
    }

    /**
     * Only single-item repeat counts as looping; a repeat-all mode reports false.
     */
    public boolean isLoopEnabled() {
        return player.getRepeatMode() == Player.REPEAT_MODE_ONE;
    }

    public void setShuffleEnabled(boolean shuffleEnabled) {
        player.setShuffleMode(shuffleEnabled);
    }

    /**
     * Expects player to be non-null. It removes the overlay first, tells clients to close
     * (playlists only), then releases and nulls the player. It drops the notification, stops the
     * probe and countdown, unregisters the receiver and stops the service. Because player ends up
     * null, onDestroy skips its own cleanup afterwards.
     */
    void releasePlayer() {
        if (windowManager != null && floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (player.isPlaylist) {
            Intent intent = new Intent("teletango_local_broadcast");
            intent.putExtra("responseCode", 200);
            intent.putExtra("message", "com.bralalia.android.mobile.message.close");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        player.releaseMyPlayer();
        player = null;
        stopForeground(true);
        handler.removeCallbacks(foregroundRequester);
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        stopSelf();
    }

    /**
     * Guarded by player == null so that setup runs once per live player; onStartCommand repeats
     * the same block so it can rebuild the player if it was released while the instance stayed
     * alive.
     */
    @Override
    public void onCreate() {
        if (player == null) {
            context = this;
            registrationPrefs = RegistrationPrefs.getInstance(context);
            playerSettings = UserPreferences.getInstance(context);
            interactiveSdk = new InteractiveSDK(context);
            lastTapTime = 0;
            player = new TTPlayer2(context, interactiveSdk, this);
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, new IntentFilter("teletango_local_broadcast"));
            handler = new Handler();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            context = this;
            registrationPrefs = RegistrationPrefs.getInstance(context);
            playerSettings = UserPreferences.getInstance(context);
            interactiveSdk = new InteractiveSDK(context);
            lastTapTime = 0;
            player = new TTPlayer2(context, interactiveSdk, this);
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, new IntentFilter("teletango_local_broadcast"));
            handler = new Handler();
        }
        // Keeps the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes any overlay, then does the same teardown as releasePlayer, but only if the player
     * still exists and without the close broadcast.
     */
    @Override
    public void onDestroy() {
        DebugUtils.logDebug("onDestroy Service");
        if (windowManager != null && floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (player != null) {
            player.releaseMyPlayer();
            player = null;
            stopForeground(true);
            handler.removeCallbacks(foregroundRequester);
            if (sleepTimer != null) {
                sleepTimer.cancel();
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
            stopSelf();
        }
    }

    /**
     * Low importance lets the channel show the notification without sound; lockscreen visibility
     * is public, so the track controls show there.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createChannel(NotificationManager notificationManager) {

        String channelName = "Audio player notification";
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(chan);

        return channelId;
    }

    /**
     * Replaces any overlay that already exists, then inflates a new one from the given layout; the
     * player view inside it is looked up by playerViewId.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Keep
    public void setFloatingView(int layoutResourceId, int playerViewId, long startPosition) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        floatingView = LayoutInflater.from(this).inflate(layoutResourceId, null);
        // The close button stops playback and removes the overlay but keeps the service running.
        floatingView.findViewById(R.id.img_floating_close_button).setOnClickListener(view -> {
            player.stopPlayback();
            if (windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView = null;
            }
        });
        TTPlayerLayout2 playerView = floatingView.findViewById(playerViewId);

        // Physical screen width in pixels; the below-O window width and the height formula in
        // onPlaybackStarted both depend on it.
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        DebugUtils.logDebug("height= " + ((playerSettings.getShowFloatingWidth() * screenWidth) * player.getVideoAspectRatio()) / 100.0F);

        WindowManager.LayoutParams params;

        // Below O the window type is TYPE_PHONE, and its width is a percentage of the screen, e.g.
        // 50 × 1080 / 100 = 540 px. From O on, TYPE_APPLICATION_OVERLAY is required and the width
        // fills the screen. Both versions start with a fixed height from resources and use
        // FLAG_NOT_FOCUSABLE, so key input goes to the windows behind.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    (playerSettings.getShowFloatingWidth() * screenWidth) / 100,
                    this.context.getResources().getDimensionPixelSize(R.dimen.program_screen_video_player_height),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.context.getResources().getDimensionPixelSize(R.dimen.program_screen_video_player_height),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }


        // Pinned to the top edge at offset 0, 0; the drag handler later changes x and y relative
        // to this origin.
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.TOP;
        windowManager.addView(floatingView, params);
        // Waits for the first layout pass so the player view has a size before the player switches
        // to it; the listener removes itself so this runs only once.
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                player.switchPlayerView(playerView, startPosition);
                player.startPlayback();
            }
        });

        // Dragging moves the floating window; a second tap within a second opens the program screen.
        playerView.playerView.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw screen pointer recorded at ACTION_DOWN, used as the base for
            // each move.
            int startX;
            int startY;
            float rawStartX;
            float rawStartY;
            private WindowManager.LayoutParams layoutParams = params;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        rawStartX = motionEvent.getRawX();
                        rawStartY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The window follows the finger by the raw delta; a window at 0, 0 pressed
                        // at 100, 200 and dragged to 160, 260 moves to 60, 60.
                        layoutParams.x = (int) (startX + (motionEvent.getRawX() - rawStartX));
                        layoutParams.y = (int) (startY + (motionEvent.getRawY() - rawStartY));
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Two ACTION_UP events less than 1000 ms apart count as a double tap; the
                        // end of a drag is also an ACTION_UP, so it counts as a tap too.
                        if (System.currentTimeMillis() - lastTapTime < 1000) {
                            // Only video content can be reopened: the program id and current
                            // position are passed to LandingActivity, and the overlay is stopped
                            // and removed before the launch.
                            if (player.contentVideo != null) {

                                Intent intent = new Intent(context, LandingActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("program_id", player.contentVideo.getProgram_id());
                                intent.putExtra("notification_type", "program");
                                intent.putExtra("intent_from", "floating_window");
                                intent.putExtra("start_from", player.getCurrentPosition());
                                player.stopPlayback();
                                if (windowManager != null) {
                                    windowManager.removeView(floatingView);
                                    floatingView = null;
                                }
                                startActivity(intent);
                            }
                        }
                        // Updated on every release, so a third tap within a second is checked
                        // against the second one.
                        lastTapTime = System.currentTimeMillis();
                        break;

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // also runs.
                return false;
            }
        });

    }
}
