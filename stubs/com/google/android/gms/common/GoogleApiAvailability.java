/* Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common.GoogleApiAvailability; Play
 * services are not served here): plain stand-in, Play services are always available (SUCCESS), so the error dialog,
 * error notification and "make available" calls have nothing to fix. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Always false, even for codes that Play services can resolve.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }

    public void showErrorNotification(Context context, int errorCode) {
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
    }
}
