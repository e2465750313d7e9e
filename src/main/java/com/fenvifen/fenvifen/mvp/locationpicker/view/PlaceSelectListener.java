/*
 * Callback a place list uses to report the place the user tapped.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.fenvifen.fenvifen.mvp.locationpicker.model.Place;

interface PlaceSelectListener {
  void onPlaceSelected(Place location);
}
