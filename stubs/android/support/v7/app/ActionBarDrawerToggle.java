/* Stand-in for the Android support library's ActionBarDrawerToggle (android.support.v7.app.ActionBarDrawerToggle, not
 * served as a jar here). It draws no drawer-arrow icon: with the indicator disabled (as the callers set it) the
 * toolbar keeps its own navigation icon and click listener, as with the real toggle. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle {
    private final Toolbar toolbar;
    private final int openDrawerContentDescRes;
    private boolean drawerIndicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
    }

    /**
     * Empty here, while the real toggle updates its indicator and navigation description.
     */
    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        drawerIndicatorEnabled = enable;
    }

    // the drawers stay closed here, so an enabled indicator offers to open them
    public void syncState() {
        if (drawerIndicatorEnabled && toolbar != null && openDrawerContentDescRes != 0) {
            toolbar.setNavigationContentDescription(openDrawerContentDescRes);
        }
    }
}
