/*
 * Handles the server reply to an unfollow request sent by UserProfileActivity$15. Success with
 * status 200 switches the center button to FOLLOW, lowers the follower count and reloads the
 * profile and timeline. Any other outcome puts isFollowing back to 1. All of its state lives on
 * the activity, reached through parent.activity.
 */
package com.fenvifen.fenvifen.userprofile;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$15$1 extends ApiCallback<String> {

	final UserProfileActivity$15 parent;

	UserProfileActivity$15$1(UserProfileActivity$15 parent) {
		this.parent = parent;
	}

	@Override
	public final void onFinish() {
		try {
			// Removes the cached follow entry for this user; any exception, such as a userId that
			// does not parse as an integer, is swallowed so the button update below still runs.
			Following.deleteFollowing(Integer.valueOf(parent.activity.userId));
		} catch (Exception e) {}
		// Maps isFollowing 1 to FOLLOWED and 0 to FOLLOW; any other value leaves the button
		// unchanged.
		if (this.parent.activity.isFollowing == 1) {
			this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOWED);
		} else if (this.parent.activity.isFollowing == 0) {
			this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		// A failed request means the user is still followed, so both the flag and the button go
		// back to the followed state.
		this.parent.activity.isFollowing = 1;
		this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOWED);
		Toast.makeText(this.parent.activity.getApplicationContext(),
				this.parent.activity.getApplicationContext().getString(R.string.failed_unfollow), Toast.LENGTH_SHORT).show();
		super.failure(error);
	}

	@Override
	public final void success(String dataStr, Response response) {
		// This class's simple name never equals UserProfileActivity's, so this guard reduces to a
		// null check on the activity.
		if (this.parent.activity == null
				&& !getClass().getSimpleName().equals(UserProfileActivity.class.getSimpleName())) {
			return;
		}
		try {
			JSONObject data = new JSONObject(dataStr);
			// optInt returns 0 when status is missing, so a reply without it counts as a failure
			// and reaches the else branch.
			if (data.optInt("status") == 200) {
				this.parent.activity.isFollowing = 0;
				this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
				this.parent.activity.centerButton.setOnClickListener(new UserProfileActivity$15$1$1(this));
				// Example: a follower count text of "12" becomes 11, which is stored in
				// lastPosition and then shown.
				this.parent.activity.lastPosition = Integer
						.parseInt(this.parent.activity.followerCountView.getText().toString()) - 1;
				this.parent.activity.followerCountView.setText(String.valueOf(this.parent.activity.lastPosition));
				this.parent.activity.fetchProfile(this.parent.activity.username);
				this.parent.activity.loadTimeline(this.parent.activity.username);
			} else {
				// A non-200 status or an unparsable body both keep the user marked as followed.
				this.parent.activity.isFollowing = 1;
			}
		} catch (JSONException e) {
			this.parent.activity.isFollowing = 1;
		}
		super.success(dataStr, response);
	}
}
