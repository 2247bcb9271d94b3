/* Stand-in for RootBeer (com.scottyab.rootbeer.RootBeer; not served here): plain stand-in, the device (Robolectric's)
 * is not rooted. */
package com.scottyab.rootbeer;

import android.content.Context;

public class RootBeer {

    public RootBeer(Context context) {
    }

    public boolean isRooted() {
        return false;
    }
}
