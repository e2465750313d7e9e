// Stand-in for Google Play services' location result (not usable here).
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** The positions of one update; the last one is the newest. */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
