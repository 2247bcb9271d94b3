/* Stand-in for Google Play services' ProviderInstaller (com.google.android.gms.security.ProviderInstaller; Play
 * services are not served here): plain stand-in, the platform security provider is used as it is, so installing
 * does nothing. */
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {

    /**
     * Never throws here; Play services' version installs its provider and may throw either
     * exception.
     */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
