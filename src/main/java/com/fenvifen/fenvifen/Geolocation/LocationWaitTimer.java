/*
 * Drives location acquisition for GeolocationActivity by writing directly into its fields and
 * views. On every tick it copies the last known location into the activity and shows loading on
 * the screen. It also shows loading on each of the three list fragments that currently has a
 * static instance. When the countdown ends it hands a fix to searchNearby or restarts the wait.
 * With location turned off, it instead disables the tabs and asks the user to enable GPS.
 */
package com.fenvifen.fenvifen.Geolocation;

import android.os.CountDownTimer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.LocationService;

/**
 * Polls the last known location for five seconds. It then either starts the nearby search or
 * restarts itself; the activity cancels it when destroyed.
 */
final class LocationWaitTimer extends CountDownTimer {

	private GeolocationActivity _activity;
	LocationWaitTimer(GeolocationActivity act, long millisInFuture, long countDownInterval) {
		// The countdown always lasts 5000 ms, with a tick every 1000 ms.
		super(5000, 1000);
		_activity = act;
	}

	/**
	 * Counts ticks down from 5, never goes below 0, and is set to 6 on each restart.
	 */
	int remainingTicks = 5;

	@Override
	public void onTick(long millisUntilFinished) {
		_activity.latitude = _activity.locationHelper.getLastLocation().getLatitude();
		_activity.longitude = _activity.locationHelper.getLastLocation().getLongitude();
		if (--remainingTicks < 0) remainingTicks = 0;
		_activity.progressBar.setVisibility(View.VISIBLE);
		_activity.geoText.setText(_activity.getString(R.string.finding_location));
		// update fragments' spinner
		if (PlaceListFragment.getInstance() != null) {
			PlaceListFragment.getInstance().loader.showLoading();
		}
		if (FoursquareListFragment.getInstance() != null) {
			FoursquareListFragment.getInstance().statusView.showLoading();
		}
		if (GooglePlacesFragment.getInstance() != null) {
			GooglePlacesFragment.getInstance().statusView.showLoading();
		}
	}

	@Override
	public void onFinish() {
		_activity.latitude = _activity.locationHelper.getLastLocation().getLatitude();
		_activity.longitude = _activity.locationHelper.getLastLocation().getLongitude();

		// A latitude of exactly 0 counts as no fix. For example, with location and GPS enabled and
		// a last location at latitude -6.2, the wait ends and searchNearby receives that fix's
		// longitude first and its latitude second.
		if(_activity.locationHelper.isLocationEnabled()){
				if (LocationService.isGpsEnabled(_activity.getApplicationContext())) {
					// no location yet: wait again
					if (_activity.locationHelper.getLastLocation().getLatitude() == 0) {
						// This timer restarts itself. timerStarted tells the activity that polling
						// is still running.
						cancel();
						remainingTicks = 6;
						start();
						_activity.timerStarted = true;
					} else {
						_activity.geoRelative.setVisibility(View.GONE);
						_activity.searchNearby(_activity.locationHelper.getLastLocation().getLongitude(),_activity.locationHelper.getLastLocation().getLatitude());
						cancel();
					}
				} else {
					// With GPS off but location enabled, the GPS prompt is shown, yet a non-zero
					// last location still starts the search.
					_activity.geoRelative.setVisibility(View.VISIBLE);
					_activity.progressBar.setVisibility(View.GONE);
					_activity.geoText.setText(_activity.getString(R.string.aktifkan_gps));

                    if (_activity.locationHelper.getLastLocation().getLatitude() == 0) {
                        cancel();
                        remainingTicks = 6;
                        start();
                        _activity.timerStarted = true;
                    } else {
                        _activity.geoRelative.setVisibility(View.GONE);
                        _activity.searchNearby(_activity.locationHelper.getLastLocation().getLongitude(), _activity.locationHelper.getLastLocation().getLatitude());
                        _activity.timerStarted = false;
                        cancel();
                    }
				}
				// Hides the spinner in every outcome where location is enabled, including a
				// restart.
				_activity.progressBar.setVisibility(View.GONE);
			}
		else{
				GeolocationActivity.disableTabs();
				_activity.progressBar.setVisibility(View.VISIBLE);
				_activity.progressBar.setVisibility(View.GONE);
				_activity.geoText.setText(_activity.getString(R.string.aktifkan_gps));
				_activity.timerStarted = false;
		}
	}
}
