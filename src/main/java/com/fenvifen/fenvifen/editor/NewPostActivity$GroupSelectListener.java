/*
 * Applies the group picked in the dialog as the posting identity. It stores the group id, loads
 * the group's avatar, sets the title and passes the id to the behalf adapter.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;

/**
 * Applies the group picked in the dialog as the posting identity; which indexes behalfGroups
 * directly.
 */
final class NewPostActivity$GroupSelectListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialog, int which)
	{
		// An empty list ignores the click; otherwise which must be a valid index into
		// behalfGroups.
		if (activity.behalfGroups.size() > 0)
		{

			String avatar = activity.behalfGroups.get(which).getAvatarNew();
			activity.behalfGroupId = activity.behalfGroups.get(which).getId();
			(new StringBuilder("behalf_id:")).append(activity.behalfGroupId);
			AppUtils.noop();
			String name;
			// Index 0 keeps the plain name and leaves targetGroupId alone; for example, which 2
			// for a group named "Club" shows "+Club" and makes that group the target.
			if (which == 0)
			{
				name = activity.behalfGroups.get(which).getName();
			} else
			{
				name = (new StringBuilder("+")).append(activity.behalfGroups.get(which).getName()).toString();
				activity.targetGroupId = activity.behalfGroupId;
			}
			ImageLoader.loadAvatar(activity, avatar, activity.avatarIcon);
			activity.titleText.setText(name);
			activity.behalfAdapter.setBehalfId(activity.behalfGroupId);
		}
	}

	private NewPostActivity activity;


	 NewPostActivity$GroupSelectListener(NewPostActivity activity)
	{
		this.activity = activity;
	}
}
