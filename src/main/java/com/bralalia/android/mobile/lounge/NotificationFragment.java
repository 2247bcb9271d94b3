/*
 * Fills the list twice: first from the JSON text the database holds from the last successful
 * fetch, parsed with Gson, then from API 216's first page when it arrives. A reply with a non-null
 * list replaces the adapter's data and overwrites the stored JSON, so the next visit starts from
 * it. Failures and progress reports are ignored.
 */
package com.bralalia.android.mobile.lounge;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.main.InteractiveSDK;
import com.bralalia.android.library.ttc.model.NotificationResponse;
import com.bralalia.android.library.ttc.model.TeleTangoNotification;
import com.bralalia.android.mobile.adapter.NotificationAdapter;
import com.bralalia.android.mobile.util.AppDatabaseHelper;
import com.bralalia.android.mobile.util.UserPreferences;
import com.google.gson.Gson;
import com.sonymusic.remo_tamil_movie_songs.R;

import java.util.ArrayList;
import java.util.HashMap;

// the notification list: the cached list at once, then the list from the server (API 216)
public class NotificationFragment extends Fragment implements RequestCallback {

    View rootView;
    NotificationAdapter adapter;
    AppDatabaseHelper dbHelper;
    Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        UserPreferences prefs = UserPreferences.getInstance(context);
        dbHelper = AppDatabaseHelper.getInstance(context);
        gson = new Gson();

        // Starts empty so the adapter always gets a list, even with no stored JSON or a stored
        // reply whose list is null.
        ArrayList<TeleTangoNotification> notifications = new ArrayList<>();
        String cachedResponse = dbHelper.getNotificationResponse();
        if (cachedResponse != null) {
            NotificationResponse response = gson.fromJson(cachedResponse, NotificationResponse.class);
            if (response.getList() != null) notifications = response.getList();
        }

        // the unread ones (the newest) stand out; they count as read from now on
        adapter = new NotificationAdapter(context, notifications, prefs.getUnreadNotificationCount());
        // Reset only after the adapter has taken the old count; swapping the two steps would mark
        // nothing as unread.
        prefs.setUnreadNotificationCount(0);
        getActivity().invalidateOptionsMenu();
        ListView notificationList = (ListView) rootView.findViewById(R.id.lst_fragment_notification);
        notificationList.setEmptyView(rootView.findViewById(R.id.txt_fragment_notification_empty));
        notificationList.setAdapter(adapter);

        HashMap<String, String> params = new HashMap<>();
        // Only the first page, at most 20 items, is requested; pages count from 0.
        params.put("limit", "20");
        params.put("page", "0");
        // The tag lets the request be cancelled with stopApiByTag, as the SDK test does for
        // another tag.
        new InteractiveSDK<>(context).setApiType(216)
                .setParams(params)
                .setCallback(this)
                .setTag("API_NOTIFICATIONS_TAG")
                .execute();
    }

    @Override
    public void onSuccess(int apiType, Object result) {
        // The cast relies on API 216 answering with a NotificationResponse, which the SDK test
        // also expects.
        NotificationResponse response = (NotificationResponse) result;
        if (response.getList() != null) {
            // The whole reply is serialized again and stored, replacing the text onActivityCreated
            // read.
            dbHelper.saveNotificationResponse(gson.toJson(response));
            adapter.setNotifications(response.getList());
        }
    }

    /**
     * Nothing changes on failure: the stored list, or the empty view, stays on screen.
     */
    @Override
    public void onFailure(int apiType, String error) {
    }

    @Override
    public void onProgress(int apiType, long bytesUploaded, long totalBytes) {
    }
}
