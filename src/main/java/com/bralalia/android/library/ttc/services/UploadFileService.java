/*
 * Performs one upload for each intent on the IntentService worker thread. performUpload reads a
 * parameter map, an API selector and an icon id from the extras, then picks the endpoint. It adds
 * stored credentials from RegistrationPrefs and sends a multipart request synchronously, showing
 * an ongoing notification with id 100 that onDestroy cancels. For selectors 205 and 217 the
 * outcome goes out as a teletango_local_broadcast with code 200 or 500, a message tag and the
 * result or error. The static instance is set in onCreate and cleared in onDestroy, so
 * isInstanceCreated can tell whether the service is alive.
 */
package com.bralalia.android.library.ttc.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.bralalia.android.library.ttc.utils.NativeConstants;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadFileService extends IntentService {

    private static UploadFileService instance;

	/**
	 * Latest notification posted under id 100; when it is non-null, onDestroy cancels it.
	 */
	Notification ongoingNotification;

	@Keep
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    public UploadFileService() {
		super("UploadFileService");
	}

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if(ongoingNotification!=null){
            NotificationManager mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyManager.cancel(100);
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, possible after the system restarts the service, is ignored.
        if (intent != null) {
            performUpload(intent);
        }
    }

	private void performUpload(Intent intent) {
		RegistrationPrefs prefs = RegistrationPrefs.getInstance(this);
		// Missing extras fail: a null map throws at its first use, and a missing for_api or
		// notification_icon_id throws when unboxed to int.
		HashMap<String, String> map = (HashMap<String, String>) intent
				.getSerializableExtra("map");
		int apiUsed = (int) intent.getSerializableExtra("for_api");
		int loadingIcon = (int) intent.getSerializableExtra("notification_icon_id");
		NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		ANRequest.MultiPartBuilder uploadBuilder = null;
		// 205 posts a comment, 217 publishes an uploaded feed
		if (apiUsed == 205) {
			// The stored server base is concatenated as is, so it needs its trailing slash;
			// comments use api/v3/ and the others use api/.
			uploadBuilder = AndroidNetworking.upload(prefs.getApptaServer() + "api/v3/"
					+ NativeConstants.getApiComments());
			map.put("app_user_service_provider_id",
					prefs.getServiceProviderId());
		} else if (apiUsed == 217) {
			uploadBuilder = AndroidNetworking.upload(prefs.getApptaServer() + "api/"
					+ NativeConstants.getApiPublish());
		} else {
			// Other selectors still send to api/error, but the result is dropped with no
			// broadcast.
			uploadBuilder = AndroidNetworking.upload(prefs.getApptaServer() + "api/" + "error");
		}

		Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());
		mBuilder.setOngoing(true)
				.setContentTitle("Uploading your file")
				.setSmallIcon(loadingIcon)
				.setContentText(map.get("program_name"))
				.setProgress(100, 0, false);
        ongoingNotification = mBuilder.build();
		mNotifyManager.notify(100, ongoingNotification);

		map.put("apikey", prefs.getApiKey());
		map.put("app_user_id", prefs.getAppUserId());
		map.put("app_name", prefs.getAppName());

		ANRequest request;
		// A non-empty fileToUpload path sends that file with progress; the key is removed so the
		// path is not also sent as text.
		if (map.get("fileToUpload") != null
				&& !map.get("fileToUpload").isEmpty()) {
			File file = new File(map.get("fileToUpload"));
			map.remove("fileToUpload");
			HashMap<String, String> postParams = new HashMap<>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (map.get(entry.getKey()) == null)
					continue;
				postParams.put(entry.getKey(), map.get(entry.getKey()));
			}
			uploadBuilder.addMultipartFile("fileToUpload", file).addMultipartParameter(postParams);
			request = uploadBuilder.build().setUploadProgressListener(new UploadProgressListener() {

				@Override
				public void onProgress(long numBytes, long totalBytes) {
					// Integer percent, e.g. 2500 of 10000 bytes gives 25; a totalBytes of 0 throws
					// ArithmeticException.
					long progressPercentage = (numBytes * 100) / totalBytes;
					mBuilder.setProgress(100, (int) progressPercentage, false);
                    // Reposting under the same id updates the existing notification in place.
                    ongoingNotification = mBuilder.build();
                    mNotifyManager.notify(100, ongoingNotification);
				}
			});
		} else {
			request = uploadBuilder.addMultipartParameter(map).build();
		}

		// executeForString blocks until the request completes, which keeps all the work on this
		// worker thread.
		ANResponse response = request.executeForString();
		Intent resultIntent;
		// Success and failure share action and message; only responseCode 200 or 500 and result or
		// error differ.
		if (response.isSuccess()) {
			if (apiUsed == 205) {
				resultIntent = new Intent("teletango_local_broadcast");
				resultIntent.putExtra("responseCode", 200);
				resultIntent.putExtra("message", "local_broadcast_comment_posted");
				resultIntent.putExtra("response", (String) response.getResult());
			} else if (apiUsed == 217) {
				resultIntent = new Intent("teletango_local_broadcast");
				resultIntent.putExtra("responseCode", 200);
				resultIntent.putExtra("message", "local_broadcast_upload_complete");
				resultIntent.putExtra("response", (String) response.getResult());
			} else {
				return;
			}

		} else {
			if (response != null
					&& apiUsed == 205) {
				resultIntent = new Intent("teletango_local_broadcast");
				resultIntent.putExtra("responseCode", 500);
				resultIntent.putExtra("message", "local_broadcast_comment_posted");
				resultIntent.putExtra("response", response.getError());
			} else if (apiUsed == 217) {
				resultIntent = new Intent("teletango_local_broadcast");
				resultIntent.putExtra("responseCode", 500);
				resultIntent.putExtra("message", "local_broadcast_upload_complete");
				resultIntent.putExtra("response", response.getError());
			} else {
				return;
			}

		}
		// The notification is left showing here; it goes when onDestroy runs after the queue
		// empties.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
	}
}
