/*
 * Runs on No in the unfollow dialog: it cancels the dialog, gives the button its following look
 * again and sets isFollow back to 1 for the row.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class UnfollowCancelListener implements DialogInterface.OnClickListener{
	private FollowButtonClickListener parent;
	UnfollowCancelListener(FollowButtonClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		parent.button.setBackgroundResource(R.drawable.button_green);
		parent.button.setDefaultTextColor(parent.adapter.activity.getResources().getColor(R.color.white));
		parent.button.setLabel(parent.adapter.activity.getString(R.string.following));
		parent.adapter.activity.isFollow[parent.position] = 1;
	}

}
