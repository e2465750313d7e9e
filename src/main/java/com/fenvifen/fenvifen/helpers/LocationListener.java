/*
 * Declares a callback that receives one android.location.Location.
 */
package com.fenvifen.fenvifen.helpers;

import android.location.Location;

public interface LocationListener {
    public abstract void onLocation(final Location location);
}
