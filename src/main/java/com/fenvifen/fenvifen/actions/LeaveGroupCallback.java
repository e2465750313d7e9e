/*
 * Handles the reply to a leave call started from a row's SBImageButton, and updates the button,
 * its click listener and the row's JSON entry. Status 200 shows the join look, clears both action
 * flags, routes the next tap to LeaveRetryClickListener and refreshes the home timeline, while 202
 * marks the entry followed and pending. A transport failure restores the joined look, because
 * LeaveGroupDialogListener had already switched the button to join before sending.
 */
package com.fenvifen.fenvifen.actions;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class LeaveGroupCallback extends ApiCallback<String> {
	
	final LeaveGroupRequest parent;
	
	LeaveGroupCallback(LeaveGroupRequest parent) {
		this.parent = parent;
	}

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
		
		parent.button.joined();
		Toast.makeText(parent.context, parent.context.getString(R.string.failed_leave_group), 
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void success(String response, Response rawResponse) {
		super.success(response, rawResponse);

		try {
			JSONObject json = new JSONObject(response);
			int statusCode = json.optInt("status", 0);
			// Other statuses, or a body that does not parse, leave the button in the join look
			// that the dialog already set.
			if (statusCode == 200) {
				if (parent.owner.actionListener != null)
					parent.owner.actionListener.onActionCompleted(parent.position, true);
				
				parent.button.join();
				if (parent.object != null && parent.object.optJSONObject("action") != null) {
					parent.object.optJSONObject("action").put("is_follow", false);
					parent.object.optJSONObject("action").put("is_pending", false);
				}
				// A later tap joins again through the helper's joinGroup, using the same row data.
				parent.button.setOnClickListener(new LeaveRetryClickListener(LeaveGroupCallback.this));
				
				if (HomeTimelineActivity.getInstance() != null)
					HomeTimelineActivity.getInstance().refreshGroupFragments(parent.position, 
							parent.name, true);
			} else if (statusCode == 202) {
				// A 202 also reports completion, but it leaves the click listener unchanged and
				// switches the button to pending.
				if (parent.owner.actionListener != null)
					parent.owner.actionListener.onActionCompleted(parent.position, true);
				
				if (parent.object != null && parent.object.optJSONObject("action") != null) {
					parent.object.optJSONObject("action").put("is_follow", true);
					parent.object.optJSONObject("action").put("is_pending", true);
				}
				parent.button.pending();
			}
		} catch (JSONException ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
