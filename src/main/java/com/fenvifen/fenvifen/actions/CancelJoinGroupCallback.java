/*
 * Handles the server reply to a cancel-join call and brings the list row into line with it. The
 * integer "status" in the JSON body picks the path: 200 and 202 lead to different button and JSON
 * updates, while any other value or a body that fails to parse changes nothing. It reaches the
 * helper, position, button, JSON entry and name through the CancelJoinGroupRequest that created
 * it.
 */
package com.fenvifen.fenvifen.actions;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class CancelJoinGroupCallback extends ApiCallback<String> {
	
	final CancelJoinGroupRequest parent;
	
	CancelJoinGroupCallback(CancelJoinGroupRequest parent) {
			this.parent = parent;
	}
	
	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
	}

	@Override
	public final void success(String response, Response rawResponse) {
		super.success(response, rawResponse);
		
		try {
			JSONObject json = new JSONObject(response);
			// A missing status field reads as 0, which matches neither branch.
			int statusCode = json.optInt("status", 0);

			if (statusCode == 200) {
				// When the helper holds an itemGroup, the 200 case is handed to it, and the row
				// button, the JSON entry and the home timeline are left untouched.
				if (parent.owner.itemGroup != null)
					parent.owner.itemGroup.batalJoinPrivateGroup();
				else {
					if (parent.owner.actionListener != null)
						parent.owner.actionListener.onActionCompleted(parent.position, true);
					
					// On 200 the button goes back to its join look, and both action flags in the
					// entry are cleared.
					parent.button.join();
					if (parent.object != null && parent.object.optJSONObject("action") != null) {
							parent.object.optJSONObject("action").put("is_follow", false);
							parent.object.optJSONObject("action").put("is_pending", false);
					}
					// The next tap on the button goes to CancelPendingClickListener, which calls
					// joinGroup again with the same row data.
					parent.button.setOnClickListener(new CancelPendingClickListener(CancelJoinGroupCallback.this));
					
					if (HomeTimelineActivity.getInstance() != null)
						HomeTimelineActivity.getInstance().refreshGroupFragments(parent.position, 
								parent.name, true);
				}
			} else if (statusCode == 202) {
				if (parent.owner.actionListener != null)
					parent.owner.actionListener.onActionCompleted(parent.position, true);
				
				// On 202 the button shows pending and the entry is marked is_follow false and
				// is_pending true; the click listener is not replaced.
				parent.button.pending();
				if (parent.object != null && parent.object.optJSONObject("action") != null) {
						parent.object.optJSONObject("action").put("is_follow", false);
						parent.object.optJSONObject("action").put("is_pending", true);
				}
			}
		} catch (JSONException ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
