// Stand-in for Google Maps' marker (not usable here).
package com.google.android.gms.maps.model;

/** A marker on the map. */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** Nothing is drawn, so no info window is ever shown. */
    public boolean isInfoWindowShown() {
        return false;
    }

    /**
     * Does nothing; the real marker opens its info window.
     */
    public void showInfoWindow() {
    }

    /** Nothing is drawn, so visibility changes nothing. */
    public void setVisible(boolean visible) {
    }
}
