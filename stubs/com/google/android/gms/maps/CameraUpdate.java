// Stand-in for Google Maps' camera update (not usable here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A change of the camera: a new target, a new zoom, or both (null keeps the current value). */
public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current != null ? current.target : new LatLng(0, 0);
        float newZoom = zoom != null ? zoom : current != null ? current.zoom : 0f;
        return new CameraPosition(newTarget, newZoom);
    }
}
