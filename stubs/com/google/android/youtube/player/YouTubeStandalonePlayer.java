/* Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer
 * (com.google.android.youtube.player.YouTubeStandalonePlayer; not served here): plain stand-in, the "player" is a
 * view intent for the video's YouTube page. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        // The key, start time, autoplay and lightbox arguments are ignored.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent resultIntent) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
