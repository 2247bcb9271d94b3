/* Stand-in for RootBeer (com.scottyab.rootbeer.RootBeer, obfuscated as com.scottyab.rootbeer.b_2; not served here):
 * plain stand-in, the device (Robolectric's) is not rooted. a() is isRooted(). */
package com.scottyab.rootbeer;

import android.content.Context;

public class b_2 {

    public b_2(Context context) {
    }

    // isRooted()
    public boolean a() {
        return false;
    }
}
