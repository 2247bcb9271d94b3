/* Stand-in for the Android support library's AppCompatActivity (android.support.v7.app.AppCompatActivity, not served
 * as a jar here): a platform Activity whose support action bar is the platform one. setSupportActionBar hands on to
 * Activity.setActionBar (the activity's theme must have no window action bar). */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
