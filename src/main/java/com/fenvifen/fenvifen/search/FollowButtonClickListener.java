/*
 * Handles a tap on a user row's follow button, but only when the activity's login check passes. A
 * row with isFollow 1 opens a yes/no dialog, and the two dialog listeners finish or undo the
 * unfollow through their reference back to this listener. Any other row sends a "follow" request
 * at once.
 */
package com.fenvifen.fenvifen.search;

import android.app.AlertDialog;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ProgressButton;

/**
 * Follow button tap. The button and the activity's flag arrays are changed right after
 * followUser is called, without waiting on its outcome, so a rebind shows the new state.
 */
final class FollowButtonClickListener implements View.OnClickListener{
	/**
	 * Shared with the dialog listeners, which read adapter, position and button back from this
	 * object; position indexes the activity's parallel user arrays.
	 */
	final SearchFollowingFollowerAdapter adapter;
	final int position;
	final ProgressButton button;
	FollowButtonClickListener(SearchFollowingFollowerAdapter adapter, int position, ProgressButton button){
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.checkLogin(false)){
    		if (adapter.activity.isFollow[position] == 1){
    			// unfollow
    			AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
    			alert.setTitle(adapter.activity.getString(R.string.confirmation));
    			// The confirm_unfollow string is used as a format pattern and filled with this
    			// row's username.
    			alert.setMessage(String.format(adapter.activity.getString(R.string.confirm_unfollow), adapter.activity.usernames[position]))
    					.setPositiveButton(R.string.yes, new UnfollowConfirmListener(this))
    					.setNegativeButton(R.string.no, new UnfollowCancelListener(this));
    			AlertDialog dialog = alert.create();
    			dialog.show();
    		} else {
    			// The request goes out before the local state is changed, so the button and arrays
    			// below reflect the expected result, not the server's answer.
    			SearchFollowingFollowerActivity.followUser(adapter.activity, adapter.activity.userIds[position], "follow", button, position);
    			// A private account gets a pending request instead of a follow: isFollow stays 0,
    			// isPending becomes 1 and the label reads "waiting".
    			if (adapter.activity.isPrivate[position] == 1){
    				adapter.activity.isFollow[position] = 0;
					adapter.activity.isPending[position] = 1;
					button.setBackgroundResource(R.drawable.button_secondary);
		    		button.setDefaultTextColor(adapter.activity.getResources().getColor(R.color.black));
					button.setLabel(adapter.activity.getString(R.string.waiting));
    			} else if (adapter.activity.isPrivate[position] == 0){
    				adapter.activity.isFollow[position] = 1;
    				adapter.activity.isPending[position] = 0;
    				button.setBackgroundResource(R.drawable.button_green);
    	    		button.setDefaultTextColor(adapter.activity.getResources().getColor(R.color.white));
    				button.setLabel(adapter.activity.getString(R.string.following));
    			}
    		}
    	}
	}

}
