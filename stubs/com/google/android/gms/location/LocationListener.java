// Stand-in for Google Play services' location listener (not usable here).
package com.google.android.gms.location;

import android.location.Location;

/** Told each new position. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
