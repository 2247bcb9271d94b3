/*
 * Fills two labels once the activity exists: the app name from LandingActivity's registration
 * preferences, and "Version " followed by the versionName the package manager reports.
 */
package com.bralalia.android.mobile.lounge;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralalia.android.mobile.activity.LandingActivity;
import com.sonymusic.remo_tamil_movie_songs.R;

// the menu's About: app name and version
public class SettingsFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context must be a LandingActivity, since the cast below reaches its
        // registrationPrefs field.
        Context context = getActivity();
        ((TextView) rootView.findViewById(R.id.txt_fragment_settings_app_name))
                .setText(((LandingActivity) context).registrationPrefs.getAppName());
        // getPackageInfo declares NameNotFoundException; if it is thrown, the version label keeps
        // its layout text and only the stack trace is printed.
        try {
            ((TextView) rootView.findViewById(R.id.txt_fragment_settings_version))
                    .setText("Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
