/*
 * Dialog button handler that turns off the location display. It calls setAudioState with 0, hides
 * the location, geo and pinned parts, and puts the pin icon back to its inactive image.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$69
	implements android.content.DialogInterface.OnClickListener
{

	private NewPostActivity activity;

	NewPostActivity$69(NewPostActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		NewPostActivity.setAudioState(activity, 0);
		NewPostActivity.setLocationPanelVisible(activity, false);
		NewPostActivity.setGeoPanelVisible(activity, false);
		NewPostActivity.setPinnedVisible(activity, false);
		activity.pinnedIcon.setBackgroundResource(R.drawable.asb_pin_not_active);
		// The swipe_left animation plays on geoRelative while it is hidden. A missing animation or
		// a null geoRelative skips this step, but the dialog is still dismissed.
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.swipe_left);
		if (animation != null)
		{
			animation.reset();
			if (activity.geoRelative != null)
			{
				activity.geoRelative.clearAnimation();
				activity.geoRelative.startAnimation(animation);
				activity.geoRelative.setVisibility(8);
			}
		}
		dialog.dismiss();
	}
}
