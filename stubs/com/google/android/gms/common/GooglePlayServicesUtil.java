// Stand-in for Google Play services (not usable here): availability check.
package com.google.android.gms.common;

import android.content.Context;

/** The stand-ins are always present, so services count as available. */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
