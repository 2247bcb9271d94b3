/*
 * Tests that ZoomImageActivity shows the image named by its "imageURL" extra and downloads that
 * image only after storage permission is granted. The image comes from the local backend started
 * at the top of the test. confirm() accepts a dialog and drains the main looper so the next step
 * can appear. Two dialogs come before the permission request, and no DownloadManager request
 * exists until the result arrives. After that, exactly one request is queued, pointing at the
 * image.
 */
package com.bralalia.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.appta.backend.ApptaBackend;
import com.bralalia.android.mobile.AppDriver;
import com.sonymusic.remo_tamil_movie_songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    /**
     * The file name 3001.png is the name the download destination is checked to end with.
     */
    private static final String IMAGE = "http://127.0.0.1:18089/images/3001.png";

    /**
     * Presses the positive button of the most recent dialog, then idles the main looper so work
     * posted by that click runs before the next check.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheImageAndDownloadsItOnceStorageIsAllowed() {
        // The backend must be up before the activity is built, because the image is requested from
        // it.
        ApptaBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class).putExtra("imageURL", IMAGE);
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().visible().get();
        ImageView image = zoom.findViewById(R.id.img_zoom_image);
        // A BitmapDrawable in the zoom view means the image finished loading; the wait gives up
        // after 10000 ms.
        assertTrue(AppDriver.runUntil(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000));

        zoom.findViewById(R.id.txt_zoom_image_download_button).performClick();
        confirm();
        confirm();     // not allowed yet: the reason, then the permission request
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(zoom).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager downloads = (DownloadManager) zoom.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(0, shadowDownloads.getRequestCount());

        // The activity's own permissionRequestCode is passed so the result reaches the branch that
        // starts the download.
        zoom.onRequestPermissionsResult(zoom.permissionRequestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowDownloads.getRequestCount());
        DownloadManager.Request request = shadowDownloads.getRequest(0);    // the first one enqueued
        assertNotNull(request);
        assertEquals(IMAGE, shadowOf(request).getUri().toString());
        // The destination is the failure message, so a mismatch shows the real path; the file
        // keeps its name from the URL and lands under Download.
        assertTrue(shadowOf(request).getDestination().toString(), shadowOf(request).getDestination().toString().endsWith("/Download/3001.png"));
    }
}
