/*
 * Handles the reply to a cancel-join call that was started with a Runnable. On body status 200 it
 * clears the group's pending flag if that flag is set, then runs the Runnable. Other statuses, a
 * null Runnable or any exception, including a parse error, do nothing.
 */
package com.fenvifen.fenvifen.actions;

import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class CancelJoinRunnableCallback extends ApiCallback<String> {
	
	private CancelJoinRunnableRequest parent;
	
	CancelJoinRunnableCallback(CancelJoinRunnableRequest parent) {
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
			int statusCode = json.optInt("status", 0);

			if (statusCode == 200) {
				// The pending flag is only touched when a Runnable is present.
				if (parent.callback != null) {
					if (parent.owner.group.getIs_pending())
						parent.owner.group.setIs_pending(false);
					parent.callback.run();	
				}
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onFinish() {
	}
}
