/*
 * Contract the host activity must implement; PlaceListFragment casts its context to it in onAttach
 * and throws if it does not match.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

import java.util.List;

public interface PlaceListCallback {

    void openLocationSettings();

    void onLocationSelected(Place place);

    void openAddLocation(String currentQuery);

    void onPlacesLoaded(List<Place> places);

    void showNoLocation();

    void loadNearbyPlaces();

    void requestLocationUpdate();

    void onSearchFinished();
}
