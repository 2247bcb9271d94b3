/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. An HLS stream (one window). As the player prepares
 * it, it reads the master playlist at its URL, as the real one does: each #EXT-X-MEDIA:TYPE=AUDIO line is an audio
 * rendition (NAME as its id, LANGUAGE as its language), and they form one audio track group. No segment is read. */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsMediaSource implements MediaSource {

    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    /** The audio renditions the master playlist declares, as one track group; none if it declares none or cannot be read. */
    public TrackGroupArray readAudioTrackGroups() {
        List<Format> formats = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(uri.toString()).openStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("#EXT-X-MEDIA:") && "AUDIO".equals(attribute(line, "TYPE"))) {
                    formats.add(new Format(attribute(line, "NAME"), attribute(line, "LANGUAGE"), 0, 0));
                }
            }
        } catch (IOException e) {
            // an unreadable playlist declares no renditions
        }
        return formats.isEmpty() ? new TrackGroupArray() : new TrackGroupArray(new TrackGroup(formats.toArray(new Format[0])));
    }

    private static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(?:\"([^\"]*)\"|([^,]*))").matcher(line);
        return !matcher.find() ? null : matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * The flag is ignored here; in ExoPlayer it lets the source prepare from the master
         * playlist without loading chunks.
         */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
