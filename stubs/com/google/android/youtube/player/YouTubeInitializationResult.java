/* Stand-in for the YouTube Android Player API's YouTubeInitializationResult
 * (com.google.android.youtube.player.YouTubeInitializationResult; not served here): the view intent that stands in
 * for the player needs no initialization, so it always succeeds. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
