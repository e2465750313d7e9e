/*
 * Handles the reply to a join call started from the confirmation dialog. On status 200 or 202 it
 * notifies the dialog's listener, then toasts the body's message. Status 200 passes
 * GroupActionType.JOIN as the first argument and 202 passes the literal 202, which keeps an
 * immediate join apart from a pending one. Both notifications happen only when the static
 * GroupJoinHelper.joinListener is non-null.
 */
package com.fenvifen.fenvifen.actions;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class JoinGroupCallback extends ApiCallback<String> {
	
	private JoinGroupRequest parent;
	
	JoinGroupCallback(JoinGroupRequest parent) {
		this.parent = parent;
	}
	
	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
	}

	@Override
	public final void success(String response, Response rawResponse) {
		super.success(response, rawResponse);
		
		String message;
		
		try {
			JSONObject json = new JSONObject(response);
			int statusCode = json.optInt("status", 0);
			if (statusCode == 200) {
				if (GroupJoinHelper.joinListener != null)
					parent.parent.listener.onActionCompleted(GroupActionType.JOIN, true);
			} else if (statusCode == 202){
				if (GroupJoinHelper.joinListener != null)
					parent.parent.listener.onActionCompleted(202, true);
			}
			
			// The toast runs for every status once the body parses, including statuses other than
			// 200 and 202.
			message = json.optString("message");
			Toast.makeText(parent.parent.context, message, Toast.LENGTH_SHORT).show();
			
		} catch (JSONException ignored) {
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onFinish() {
		
	}

}
