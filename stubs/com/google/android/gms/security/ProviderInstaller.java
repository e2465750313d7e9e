// Stand-in for Google Play services' security provider installer (not usable here).
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/** The JVM's own TLS provider is current, so there is nothing to install. */
public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    /**
     * Does nothing and never throws, unlike Play services' version.
     */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
