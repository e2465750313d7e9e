/*
 * Handles the reply to a join call started from a row button, and updates the button, its click
 * listener and the row's JSON entry. The integer "status" in the body picks the path: 200 means
 * joined, 202 means pending approval, 401 shows a banned notice, and any other value toasts the
 * server's message. A transport failure resets the button to join and shows a failure toast.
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

final class JoinGroupButtonCallback extends ApiCallback<String> {
	
	final JoinGroupButtonRequest parent;
	
	JoinGroupButtonCallback(JoinGroupButtonRequest parent) {
		this.parent = parent;
	}

	@Override
	public final void failure(final RetrofitError error) {
		super.failure(error);
		
		// The button is reset so the user can try again; this path needs both button and context
		// to be non-null.
		parent.button.join();
		Toast.makeText(parent.context, parent.context.getString(R.string.failed_joined), 
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void success(final String response, final Response rawResponse) {
		super.success(response, rawResponse);
		
		try {
			JSONObject json = new JSONObject(response);
			int statusCode = json.optInt("status", 0);
			
			// On 200 the listener is told the row changed, the entry is marked followed and not
			// pending, and the button shows joined. The next tap goes to JoinedClickListener,
			// which asks for confirmation with GroupActionType.JOIN.
			if (statusCode == 200) {
				if (parent.owner.actionListener != null)
					parent.owner.actionListener.onActionCompleted(parent.position, true);
				
				// Button work is skipped when no button was given, but the home timeline refresh
				// below still runs.
				if (parent.button != null) {
					
					if (parent.object != null && parent.object.optJSONObject("action") != null) {
						parent.object.optJSONObject("action").put("is_follow", true);
						parent.object.optJSONObject("action").put("is_pending", false);
					}
					
					parent.button.joined();
					parent.button.setOnClickListener(new JoinedClickListener(JoinGroupButtonCallback.this));
				}
					
				// The last argument is false here, while the leave and cancel paths pass true.
				if (HomeTimelineActivity.getInstance() != null)
					HomeTimelineActivity.getInstance().refreshGroupFragments(parent.position, 
							parent.name, false);
			} else if (statusCode == 202) {
				if (parent.owner.actionListener != null)
					parent.owner.actionListener.onActionCompleted(parent.position, true);
				
				if (parent.button != null) {
					if (parent.object != null && parent.object.optJSONObject("action") != null) {
						parent.object.optJSONObject("action").put("is_follow", true);
						parent.object.optJSONObject("action").put("is_pending", true);	
					}
					
					// On 202 the entry is marked followed and pending, and the next tap goes to
					// PendingClickListener, which asks for confirmation with CANCEL_JOIN.
					parent.button.pending();
					parent.button.setOnClickListener(new PendingClickListener(JoinGroupButtonCallback.this));
				}
				
			} else if (statusCode == 401) {
				// Every 401 shows the banned toast, but the button is reset only when status_lang
				// equals "is_banned". For other statuses, a missing message field makes getString
				// throw, and the catch drops it, so no toast appears.
				Toast.makeText(parent.context, parent.context.getString(R.string.user_banned), 
						Toast.LENGTH_SHORT).show();
				
				String langTag = json.optString("status_lang");
				if (langTag.equals("is_banned")) {					
					parent.button.join();
				}
			} else 
				Toast.makeText(parent.context, json.getString("message"), Toast.LENGTH_SHORT).show();
			
		} catch (JSONException ignored) {
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
