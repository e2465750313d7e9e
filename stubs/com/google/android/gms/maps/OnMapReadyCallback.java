// Stand-in for Google Maps (not usable here): told when the map can be used.
package com.google.android.gms.maps;

/** Receives the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
