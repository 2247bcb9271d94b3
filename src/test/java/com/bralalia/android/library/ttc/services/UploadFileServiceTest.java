/*
 * Drives UploadFileService against the backend started by ApptaBackend.start(). setUp registers a
 * device and records every local broadcast. upload() writes a 50000-byte temporary file, starts
 * the service with the extras its callers pass, and waits for the next broadcast. The tests then
 * check the result intent's responseCode, message and response extras, and the progress
 * notification left in the shadow NotificationManager. Each upload runs with the keys stored in
 * setUp, so registration must succeed before any test body runs.
 */
package com.bralalia.android.library.ttc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.androidnetworking.error.ANError;
import com.appta.backend.ApptaBackend;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.mobile.AppDriver;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** The upload service as the host runs it: started with its extras, it uploads, shows its progress and broadcasts the result. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileServiceTest {

    private Application ctx;
    /**
     * Every intent received on the teletango_local_broadcast action, in arrival order. upload()
     * indexes into it by the size taken before each start, so results from earlier uploads in the
     * same test are passed over.
     */
    private final List<Intent> results = new ArrayList<>();
    /**
     * Controller of the most recent upload, kept so a test can destroy that service once its
     * result has arrived.
     */
    private ServiceController<UploadFileService> service;

    /** Registration settings as SplashActivity.initialize stores them, then the device registration (104). */
    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setUp() {
        ApptaBackend.start();
        ctx = RuntimeEnvironment.getApplication();
        RegistrationPrefs prefs = RegistrationPrefs.getInstance(ctx);
        // Cleared first so stored values, such as the wrong API key set in
        // refusedUploadsBroadcastTheServersError, cannot carry into this setup.
        prefs.clear();
        prefs.setAppName(ctx.getString(R.string.app_name));
        prefs.setApptaServer(ctx.getString(R.string.appta_server));
        // The vendor key and the API key both take the same value from
        // DebugUtils.getApiKeyOrDefault.
        prefs.setVendorKey(DebugUtils.getApiKeyOrDefault(ctx));
        prefs.setApiKey(DebugUtils.getApiKeyOrDefault(ctx));
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // runUntil can read, since both need an effectively final local.
        boolean[] registered = new boolean[1];
        HashMap<String, String> params = new HashMap<>();
        // A fresh random uuid on each setup, so every test registers as a new device.
        params.put("uuid", UUID.randomUUID().toString());
        new InteractiveSDK(ctx).setApiType(104).setParams(params).setCallback(new RequestCallback() {
            public void onSuccess(int apiType, Object result) { registered[0] = true; }
            // Any registration failure becomes an AssertionError carrying the server's error text.
            public void onFailure(int apiType, String error) { throw new AssertionError(error); }
            public void onProgress(int apiType, long bytesUploaded, long totalBytes) { }
        }).execute();
        // Registration must report success within the 15000 ms given to runUntil before any upload
        // is attempted.
        assertTrue(AppDriver.runUntil(() -> registered[0], 15000));
        // The receiver keeps every intent on this action, whatever its message, so upload() can
        // find the service's result among them.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("teletango_local_broadcast"));
    }

    /**
     * Takes the extra parameters as alternating key and value strings, so pairs must have an even
     * length; returns the first broadcast that arrives after the service is started.
     */
    private Intent upload(int api, String fileName, String... pairs) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        // A new temporary directory on each call keeps the given file name exact, which the
        // comment test relies on when it checks that the returned url ends with still.png.
        File file = new File(Files.createTempDirectory("upload").toFile(), fileName);
        // 50000 zero bytes give the upload a body whose progress can be reported.
        Files.write(file.toPath(), new byte[50000]);
        // The file path travels inside the map under fileToUpload, not as an extra of its own.
        map.put("fileToUpload", file.getPath());
        Intent intent = new Intent(ctx, UploadFileService.class)
                .putExtra("map", map).putExtra("for_api", api).putExtra("notification_icon_id", R.drawable.notification_icon_white);
        // create() runs only onCreate; the upload begins with startCommand below.
        service = Robolectric.buildService(UploadFileService.class, intent).create();
        // Taken before the start so the wait below counts only broadcasts that follow this upload.
        int before = results.size();
        service.startCommand(0, 1);
        assertTrue("no result broadcast", AppDriver.runUntil(() -> results.size() > before, 15000));
        return results.get(before);
    }

    /**
     * Returns the notification posted under id 100, read through the shadow NotificationManager,
     * or null once it has been cancelled.
     */
    private Notification progressNotification() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    @Test
    public void commentAndPublishUploadWithProgressAndBroadcastTheAnswer() throws Exception {
        // The pairs become map entries, and the file name becomes the last segment of the url the
        // server returns for the comment.
        Intent comment = upload(205, "still.png", "program_id", "2101", "type", "comment", "text", "From the service");
        assertEquals(200, comment.getIntExtra("responseCode", 0));
        assertEquals("local_broadcast_comment_posted", comment.getStringExtra("message"));
        // The response extra is the server's JSON text, and the first entry of its list is the
        // comment just posted.
        JSONObject posted = new JSONObject(comment.getStringExtra("response")).getJSONArray("list").getJSONObject(0);
        assertEquals("From the service", posted.getString("text"));
        assertTrue(posted.getString("url").endsWith("still.png"));

        // A random name ties the notification text checked below to this upload alone.
        String name = "Cover " + UUID.randomUUID();
        Intent publish = upload(217, "cover.mp4", "program_name", name, "channel_id", "2");
        assertEquals(200, publish.getIntExtra("responseCode", 0));
        assertEquals("local_broadcast_upload_complete", publish.getStringExtra("message"));
        assertEquals("published", new JSONObject(publish.getStringExtra("response")).getString("responseMessage"));
        // Read after the result arrives: the notification still holds the upload's last state
        // until the service is destroyed.
        Notification progress = progressNotification();
        assertEquals("Uploading your file", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(name, progress.extras.getString(Notification.EXTRA_TEXT));
        // EXTRA_PROGRESS at 100 shows the last progress update covered the whole file.
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        service.destroy(); // the host destroys the finished service: its notification goes
        assertNull(progressNotification());
    }

    @Test
    public void refusedUploadsBroadcastTheServersError() throws Exception {
        Intent publish = upload(217, "cover.mp4", "program_name", "Not here", "channel_id", "1"); // channel 1 takes no uploads
        // A refused upload still broadcasts under its usual message, but with responseCode 500 in
        // the intent; the HTTP status is carried in the ANError instead.
        assertEquals(500, publish.getIntExtra("responseCode", 0));
        assertEquals("local_broadcast_upload_complete", publish.getStringExtra("message"));
        // On failure the response extra is the serialized ANError rather than a string, so this
        // cast holds only for error results.
        ANError error = (ANError) publish.getSerializableExtra("response");
        assertEquals(403, error.getErrorCode());
        assertEquals("channel 1 does not take uploads", new JSONObject(error.getErrorBody()).getString("responseMessage"));

        // Changing the stored key after registration makes the next upload's request be refused.
        RegistrationPrefs.getInstance(ctx).setApiKey("wrong-key");
        Intent comment = upload(205, "still.png", "program_id", "2101", "type", "comment", "text", "Refused");
        assertEquals(500, comment.getIntExtra("responseCode", 0));
        assertEquals("local_broadcast_comment_posted", comment.getStringExtra("message"));
        // Here the 401 appears only as a string field in the JSON error body, while the intent
        // still reports 500.
        assertEquals("401", new JSONObject(((ANError) comment.getSerializableExtra("response")).getErrorBody()).getString("responseCode"));
    }
}
