/*
 * Click handler for the user list. In the two suggestion modes it returns the clicked username as
 * a "mention" result and closes the activity. Otherwise it builds a JSON user from the parallel
 * arrays and opens UserProfileActivity with it as the "JSON" extra.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class GetFollowerFollowingActivity$8 implements AdapterView.OnItemClickListener {
	private GetFollowerFollowingActivity activity;

	GetFollowerFollowingActivity$8(GetFollowerFollowingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		// Mode names match case-insensitively.
		if (this.activity.mode.equalsIgnoreCase("follower-suggestion")
				|| this.activity.mode.equalsIgnoreCase("stream-suggestion")) {
			final Intent intent = new Intent();
			intent.putExtra("type", "follower");
			intent.putExtra("mention",
					this.activity.usernames[position]);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		} else {
			// The id comes from userList while the other fields come from arrays read at the same
			// position, so all of them must stay in the same order.
			this.activity.selectedUser = new JSONObject();
			// Any exception while building the JSON or starting the activity is caught, and the
			// click then does nothing.
			try {
				this.activity.selectedUser
						.put("id",
								this.activity.userList.get(position).id);
				this.activity.selectedUser
						.put("user_id",
								this.activity.userIds[position]);
				this.activity.selectedUser
						.put("username",
								this.activity.usernames[position]);
				this.activity.selectedUser
						.put("avatar",
								this.activity.avatars[position]);
				this.activity.selectedUser
						.put("name",
								this.activity.names[position]);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("author", this.activity.selectedUser);
				final Intent intent = new Intent();
				intent.setClass(this.activity,
						UserProfileActivity.class);
				intent.putExtra("JSON", this.activity.selectedUser.toString());
				this.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
