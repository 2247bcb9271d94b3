/* Stand-in for Google Play services' GooglePlayServicesRepairableException
 * (com.google.android.gms.common.GooglePlayServicesRepairableException; Play services are not served here): a checked
 * exception with its connection status code, never thrown here because Play services are always available. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
