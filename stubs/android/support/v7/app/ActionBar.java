/* Stand-in for the Android support library's ActionBar (android.support.v7.app.ActionBar, not served as a jar here),
 * as returned by AppCompatActivity.f() (getSupportActionBar): hands on to the platform action bar. */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // setDisplayHomeAsUpEnabled(boolean)
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    // setHomeButtonEnabled(boolean)
    public void b(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
