// Stand-in for Google Play services' fused location (not usable here): reports the position a
// run sets with setLocation.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Entry points of the location stand-in; the position comes from {@link #setLocation}. */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private static Location location;
    /**
     * Registrations are never removed, so every listener keeps receiving each later setLocation.
     */
    private static final List<LocationListener> listeners = new ArrayList<>();
    private static final List<LocationCallback> callbacks = new ArrayList<>();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    /**
     * Stand-in only: sets the device position a run wants reported (null: no fix) and hands it
     * to every listener that asked for updates.
     */
    public static synchronized void setLocation(Location newLocation) {
        location = newLocation;
        if (newLocation != null) {
            deliver(new ArrayList<>(listeners), new ArrayList<>(callbacks));
        }
    }

    static synchronized Location lastLocation() {
        return location;
    }

    /** Registers for updates; a position already known is handed over at once. */
    static synchronized void addListener(LocationListener listener, LocationCallback callback) {
        if (listener != null) {
            listeners.add(listener);
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        if (location != null) {
            deliver(listener == null ? Collections.emptyList() : Collections.singletonList(listener),
                    callback == null ? Collections.emptyList() : Collections.singletonList(callback));
        }
    }

    private static void deliver(List<LocationListener> toListeners, List<LocationCallback> toCallbacks) {
        // Each delivery hands over a copy of the stored position, so a listener that changes it
        // does not alter what later calls report.
        final Location fix = new Location(location);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationListener listener : toListeners) {
                listener.onLocationChanged(fix);
            }
            for (LocationCallback callback : toCallbacks) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            }
        });
    }
}
