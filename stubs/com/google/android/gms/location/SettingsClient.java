// Stand-in for Google Play services' location settings check (not usable here): reads the
// device's own location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Checks that location is on; when it is off, the failure can be fixed in the system settings. */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Fails only when both GPS and network providers are off, whatever accuracy the requests
        // ask for.
        if (!request.requests.isEmpty() && !gps && !network) {
            return Tasks.forException(new ResolvableApiException(6, "RESOLUTION_REQUIRED"));
        }
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(gps)));
    }
}
