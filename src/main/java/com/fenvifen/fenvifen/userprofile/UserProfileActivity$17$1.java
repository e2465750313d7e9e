/*
 * Handles the reply to a follow request sent by UserProfileActivity$17 and drives the center
 * button's state. Statuses 200 and 202 set the shared status.state to IDLE and move the button to
 * FOLLOWED or PENDING, each time with a new click listener. Status 138 only shows the server's
 * message. Failures and other statuses leave status.state at RUNNING, which onFinish reads as its
 * cue to put the button back to FOLLOW.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$17$1 extends ApiCallback<String> {

	final UserProfileActivity$17 parent;

	UserProfileActivity$17$1(UserProfileActivity$17 parent) {
		this.parent = parent;
	}

	@Override
	public final void onFinish() {
		// status.state acts as a flag shared with success and failure: IDLE marks a handled
		// success, so only an unfinished or failed request resets the button here.
		if (this.parent.status.state == SyncState.RUNNING) {
			this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
			this.parent.activity.isPending = 0;
			this.parent.activity.isFollowing = 0;
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		// Keeping the state at RUNNING lets onFinish also clear isPending and isFollowing.
		this.parent.status.state = SyncState.RUNNING;
		this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
		Toast.makeText(this.parent.activity.getApplicationContext(),
				this.parent.activity.getApplicationContext().getString(R.string.failed_follow), Toast.LENGTH_SHORT).show();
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
			// optInt yields 0 for a missing status, which falls to the final else branch.
			int status = data.optInt("status");
			if (status == 200) {
				this.parent.status.state = SyncState.IDLE;
				// requiresApproval was captured when the request was built; when it is 1, a 200
				// reply still means only a pending request, not a follow.
				if (this.parent.requiresApproval == 1) {
					this.parent.activity.isPending = 1;
					this.parent.activity.isFollowing = 0;
					this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.PENDING);
					this.parent.activity.centerButton.setOnClickListener(new UserProfileActivity$17$1$1(this));
				} else {
					this.parent.activity.isPending = 0;
					this.parent.activity.isFollowing = 1;
					this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOWED);
					if (this.parent.activity.getApplicationContext() != null) {
						Toast.makeText(this.parent.activity.getApplicationContext(),
								String.format(this.parent.activity.getString(R.string.you_have_successfully_following),
										this.parent.activity.username),
								Toast.LENGTH_LONG).show();
					}
					this.parent.activity.centerButton.setOnClickListener(new UserProfileActivity$17$1$2(this));
					// Example: a follower count text of "12" becomes 13, which is stored in
					// lastPosition and shown.
					this.parent.activity.lastPosition = Integer
							.parseInt(this.parent.activity.followerCountView.getText().toString()) + 1;
					this.parent.activity.followerCountView.setText(String.valueOf(this.parent.activity.lastPosition));
				}
			} else if (status == 202) {
				// A 202 status also marks the request pending whatever requiresApproval holds; the
				// listener installed below checks that flag again when it is tapped.
				this.parent.status.state = SyncState.IDLE;
				this.parent.activity.isPending = 1;
				this.parent.activity.isFollowing = 0;
				this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.PENDING);
				this.parent.activity.centerButton.setOnClickListener(new UserProfileActivity$17$1$3(this));
			} else if (status == 138) {
				// Skips a new toast while the last one is known to be on screen,
				// and a new one replaces any earlier one, so repeated replies don't stack.
				if (this.parent.activity.toast == null || this.parent.activity.toast.getView() == null || this.parent.activity.toast.getView().getWindowVisibility() != View.VISIBLE) {
					if (this.parent.activity.toast != null) {
						this.parent.activity.toast.cancel();
					}
					this.parent.activity.toast = Toast.makeText(this.parent.activity.getApplicationContext(),
							data.optString("message"), Toast.LENGTH_SHORT);
					this.parent.activity.toast.show();
				}
			} else {
				// An unknown status clears both flags and leaves the state RUNNING, so onFinish
				// resets the button to FOLLOW.
				this.parent.activity.isPending = 0;
				this.parent.activity.isFollowing = 0;
				this.parent.status.state = SyncState.RUNNING;
			}
		} catch (JSONException e) {}
		super.success(dataStr, response);
	}
}
