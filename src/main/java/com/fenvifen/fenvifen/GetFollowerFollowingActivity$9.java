/*
 * Click handler for the followed-users list. A click at the position equal to friends.length() is
 * ignored. In the suggestion modes the username is returned as a mention result, and any other
 * click opens UserProfileActivity for a user with a positive id.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class GetFollowerFollowingActivity$9 implements AdapterView.OnItemClickListener {
	private GetFollowerFollowingActivity activity;

	GetFollowerFollowingActivity$9(GetFollowerFollowingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		// A position equal to the friend count is one past the last friend: with 20 friends,
		// position 20 is skipped.
		if (position == this.activity.friends.length())
			return;

		if (this.activity.mode.equalsIgnoreCase("follower-suggestion")
				|| this.activity.mode.equalsIgnoreCase("stream-suggestion")) {
			final Intent intent = new Intent();
			intent.putExtra("type", "follower");
			intent.putExtra("mention", this.activity.usernames[position]);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		} else {
			try {
				// Entries whose user id is 0 or negative open nothing.
				if ( this.activity.userIds[position] > 0 ) {
					this.activity.selectedUser = new JSONObject();
					try {
						// Both "id" and "user_id" take the user id here, and no name field is
						// added.
						this.activity.selectedUser.put("id", this.activity.userIds[position]);
						this.activity.selectedUser.put("user_id", this.activity.userIds[position]);
						this.activity.selectedUser
								.put("username",
										this.activity.usernames[position]);
						this.activity.selectedUser
								.put("avatar",
										this.activity.avatars[position]);

						final Intent intent = new Intent();
						intent.setClass(this.activity,
								UserProfileActivity.class);
						intent.putExtra("JSON",
								this.activity.selectedUser.toString());
						this.activity.startActivity(intent);
					} catch (Exception e) {
						// Failures while building the JSON or starting the activity are printed,
						// and the click is dropped.
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}
				}
			} catch( IndexOutOfBoundsException e ) {
				// the position may lie beyond the loaded user arrays
			}
		}
	}
}
