/*
 * Runs on Yes in the unfollow dialog: it sends the "unfollow" request for the row's user id. It
 * then gives the button its follow look and sets isFollow to 0 without waiting for the request, so
 * a rebind shows the row as not followed.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class UnfollowConfirmListener implements DialogInterface.OnClickListener{
	private FollowButtonClickListener parent;
	UnfollowConfirmListener(FollowButtonClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SearchFollowingFollowerActivity.followUser(parent.adapter.activity, parent.adapter.activity.userIds[parent.position], "unfollow", parent.button, parent.position);
		parent.button.setBackgroundResource(R.drawable.button_secondary);
		parent.button.setDefaultTextColor(parent.adapter.activity.getResources().getColor(R.color.black));
		parent.button.setLabel(parent.adapter.activity.getString(R.string.follow));
		parent.adapter.activity.isFollow[parent.position] = 0;
	}

}
