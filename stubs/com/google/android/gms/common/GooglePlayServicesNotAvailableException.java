/* Stand-in for Google Play services' GooglePlayServicesNotAvailableException
 * (com.google.android.gms.common.GooglePlayServicesNotAvailableException; Play services are not served here): a checked
 * exception, never thrown here because Play services are always available. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
