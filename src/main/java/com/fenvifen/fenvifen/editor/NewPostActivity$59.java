/*
 * Sends the stored coordinates to the location endpoint once request signing is ready.
 * onRequestPrepared supplies the timestamp and signature, and the reply goes to
 * NewPostActivity$59$1, which fills in the activity's place name and address.
 */
package com.fenvifen.fenvifen.editor;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

final class NewPostActivity$59
	implements RequestCallback
{
	final NewPostActivity activity;

	private double latitude;

	private double longitude;
	NewPostActivity$59(NewPostActivity activity, double latitude, double longitude)
	{
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final void onRequestPrepared(String timeStamp, String signature)
	{
		// Coordinates are sent as decimal strings, so -6.2 becomes "-6.2".
		String latitudeText = String.valueOf(latitude);
		String longitudeText = String.valueOf(longitude);
		new ApiClient().restAdapter.create(PostAPI.class)
				.getLocation(timeStamp, signature, latitudeText, longitudeText, new NewPostActivity$59$1(this));
	}

	/**
	 * A signing failure sends nothing and changes no activity state.
	 */
	public final void onRequestFailed(Throwable error, String message)
	{
	}
}
