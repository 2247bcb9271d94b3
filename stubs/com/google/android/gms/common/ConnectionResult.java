/* Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult; Play services
 * are not served here): the status code the app compares with. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
