// Stand-in for Google Maps' UI settings (not usable here).
package com.google.android.gms.maps;

/** The map's controls; the stand-in draws none, so settings are taken and not kept. */
public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
