// Stand-in for Google Play services' fused location client (not usable here).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Task-based location calls reading the position of {@link LocationServices}. */
public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    /** Succeeds with the last position, or with null when there is none yet. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastLocation());
    }

    /**
     * Request and looper are ignored; callbacks always come on the main thread.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationServices.addListener(null, callback);
        return Tasks.forResult(null);
    }
}
