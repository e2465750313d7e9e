/*
 * Opens the activity's location picker on click only when a location tracker exists and reports it
 * can get a location; otherwise the click does nothing.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$LocationClickListener
	implements android.view.View.OnClickListener
{

	public final void onClick(View view)
	{
		if (activity.locationTracker != null && activity.locationTracker.canGetLocation())
			activity.openLocationPicker();
	}

	private NewPostActivity activity;

	 NewPostActivity$LocationClickListener(NewPostActivity newpostactivity)
	{
		activity = newpostactivity;
	}
}
