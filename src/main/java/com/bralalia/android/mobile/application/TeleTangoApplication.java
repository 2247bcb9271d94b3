package com.bralalia.android.mobile.application;

import android.app.Activity;
import android.app.Application;

public class TeleTangoApplication extends Application {

    // the activity currently in the foreground, null while none is
    public Activity foregroundActivity;

    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    /**
     * Clears only if the paused activity is still the one stored, so a newer activity that has
     * already resumed is kept.
     */
    public void onActivityPaused(Activity activity) {
        if (foregroundActivity == activity) foregroundActivity = null;
    }
}
