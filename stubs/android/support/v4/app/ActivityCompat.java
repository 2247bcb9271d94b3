/* Stand-in for the Android support library's ActivityCompat (android.support.v4.app.ActivityCompat, also seen
 * obfuscated as android.support.v4.app.a_2; not served as a jar here): hands on to the platform Activity calls. */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    // finishAffinity(Activity)
    public static void a(Activity activity) {
        activity.finishAffinity();
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
