/* Stand-in for the Android support library's ActivityCompat (android.support.v4.app.ActivityCompat, not served as a
 * jar here): hands on to the platform Activity calls. */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
