/*
 * Declares the no-argument notice that MapHelper sends once its map is ready.
 */
package com.fenvifen.fenvifen.helpers;

public interface MapReadyListener
{
    void onMapReady();
}
