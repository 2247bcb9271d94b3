/* Stand-in for RootBeer (com.scottyab.rootbeer.RootBeer, obfuscated as com.scottyab.rootbeer.b_2; not served here):
 * plain stand-in, the device (Robolectric's) is not rooted. a() is isRooted(). */
package com.scottyab.rootbeer;

import android.content.Context;

public class RootBeer {

    public RootBeer(Context context) {
    }

    // isRooted()
    public boolean isRooted() {
        return false;
    }
}
