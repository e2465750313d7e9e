/*
 * Runs a ten-second wait for a location fix behind a progress dialog, and counts down the
 * remaining seconds in the dialog's message. When the countdown ends, onFinish reads the last
 * known location into the activity's latitude and longitude and asks for nearby places. It then
 * either switches the editor to its pinned-location state or, with no usable fix and
 * locationPending false, closes the dialog and calls handleLocationTimeout.
 */
package com.fenvifen.fenvifen.editor;

import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$58 extends CountDownTimer
{
	final AlertDialog dialog;
	final ProgressBar progressBar;
	final TextView locationText;
	final NewPostActivity activity;
	
	NewPostActivity$58(NewPostActivity activity, long millisInFuture, long countDownInterval, 
			AlertDialog dialog, ProgressBar progressBar, TextView locationText)
	{
		// The countdown always runs for ten seconds, ticking every second.
		super(10000L, 1000L);
		this.activity = activity;
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.locationText = locationText;
	}

	public final void onTick(long millisUntilFinished)
	{
		// Whole seconds come from integer division, so 7400 ms left gives a message ending in
		// "0:7".
		dialog.setMessage((new StringBuilder())
				.append(activity.getString(R.string.getting_location)).append("..  0:").append(millisUntilFinished / 1000L).toString());
	}

	public final void onFinish()
	{
		activity.latitude = activity.locationHelper.getLastLocation().getLatitude();
		activity.longitude = activity.locationHelper.getLastLocation().getLongitude();
		// The nearby-places request is sent before the coordinates are checked, so it also goes
		// out when the check below fails.
		NewPostActivity.requestNearbyLocations(activity, activity.latitude, activity.longitude);
		// A coordinate of exactly 0.0 counts as no fix. For example, latitude 0.0 with longitude
		// 106.8 takes the timeout path unless unusedSlot is 200.
		if (activity.latitude != 0.0D && activity.longitude != 0.0D || activity.unusedSlot == 200)
		{
			progressBar.setVisibility(8);
			activity.pinnedLayout.setVisibility(View.VISIBLE);
			locationText.setVisibility(View.VISIBLE);
			locationText.setText((new StringBuilder()).append("lat: ").append(activity.latitude).append(", long: ").
					append(activity.longitude).toString());
			dialog.cancel();
			(new NewPostActivity$58$1(this)).execute(new Void[0]);
			activity.pinnedIcon.setVisibility(View.VISIBLE);
			activity.pinnedIcon.setBackgroundResource(R.drawable.asb_pin_active);
			activity.smileyLayout.setVisibility(View.GONE);
			return;
		}
		// If locationPending is true, neither branch acts and the dialog stays up.
		if (!activity.locationPending)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
			NewPostActivity.handleLocationTimeout(activity);
		}
	}
}
