package com.bralalia.android.library.ttc.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.bralalia.android.library.ttc.utils.NativeConstants;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.b.b.a_2;
import com.b.b.b_2;
import com.b.f.q;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadFileService extends IntentService {

    private static UploadFileService instance;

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
        if (intent != null) {
            performUpload(intent);
        }
    }

	private void performUpload(Intent intent) {
		RegistrationPrefs prefs = RegistrationPrefs.getInstance(this);
		HashMap<String, String> map = (HashMap<String, String>) intent
				.getSerializableExtra("map");
		int apiUsed = (int) intent.getSerializableExtra("for_api");
		int loadingIcon = (int) intent.getSerializableExtra("notification_icon_id");
		NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		a_2.b_2 uploadBuilder = null;
		// 205 posts a comment, 217 publishes an uploaded feed
		if (apiUsed == 205) {
			uploadBuilder = com.b.a_2.d(prefs.getApptaServer() + "api/v3/"
					+ NativeConstants.getApiComments());
			map.put("app_user_service_provider_id",
					prefs.getServiceProviderId());
		} else if (apiUsed == 217) {
			uploadBuilder = com.b.a_2.d(prefs.getApptaServer() + "api/"
					+ NativeConstants.getApiPublish());
		} else {
			uploadBuilder = com.b.a_2.d(prefs.getApptaServer() + "api/" + "error");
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

		a_2 reqParam;
		if (map.get("fileToUpload") != null
				&& !map.get("fileToUpload").isEmpty()) {
			File file = new File(map.get("fileToUpload"));
			map.remove("fileToUpload");
			HashMap<String, String> temp = new HashMap<>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (map.get(entry.getKey()) == null)
					continue;
				temp.put(entry.getKey(), map.get(entry.getKey()));
			}
			uploadBuilder.a("fileToUpload", file).a(temp);
			reqParam = uploadBuilder.a().a(new q() {

				@Override
				public void a(long numBytes, long totalBytes) {
					long progressPercentage = (numBytes * 100) / totalBytes;
					mBuilder.setProgress(100, (int) progressPercentage, false);
                    ongoingNotification = mBuilder.build();
                    mNotifyManager.notify(100, ongoingNotification);
				}
			});
		} else {
			reqParam = uploadBuilder.a(map).a();
		}

		b_2 response = reqParam.a();
		Intent intentS;
		if (response.b()) {
			if (apiUsed == 205) {
				intentS = new Intent("teletango_local_broadcast");
				intentS.putExtra("responseCode", 200);
				intentS.putExtra("message", "local_broadcast_comment_posted");
				intentS.putExtra("response", (String) response.a());
			} else if (apiUsed == 217) {
				intentS = new Intent("teletango_local_broadcast");
				intentS.putExtra("responseCode", 200);
				intentS.putExtra("message", "local_broadcast_upload_complete");
				intentS.putExtra("response", (String) response.a());
			} else {
				return;
			}

		} else {
			if (response != null
					&& apiUsed == 205) {
				intentS = new Intent("teletango_local_broadcast");
				intentS.putExtra("responseCode", 500);
				intentS.putExtra("message", "local_broadcast_comment_posted");
				intentS.putExtra("response", response.c());
			} else if (apiUsed == 217) {
				intentS = new Intent("teletango_local_broadcast");
				intentS.putExtra("responseCode", 500);
				intentS.putExtra("message", "local_broadcast_upload_complete");
				intentS.putExtra("response", response.c());
			} else {
				return;
			}

		}
		android.support.v4.content.LocalBroadcastManager.getInstance(this).a(intentS);
	}
}
