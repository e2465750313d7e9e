/*
 * RequestCallback that sends a cancel-join call for a position once signing completes. The reply
 * goes to CancelJoinRunnableCallback, which reads owner and callback from this object.
 */
package com.fenvifen.fenvifen.actions;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class CancelJoinRunnableRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	private int position;
	final Runnable callback;
	
	CancelJoinRunnableRequest(GroupJoinHelper owner, int position, 
			Runnable callback) {
		this.owner = owner;
		this.position = position;
		this.callback = callback;
	}
	
	@Override
	public final void onRequestFailed(Throwable error, String response) {
		
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		ApiClient client = new ApiClient();
		GroupAPI api = client.restAdapter.create(GroupAPI.class);
		// The position is sent as its decimal string with the static UserProfile.user_key, and
		// every call builds a new ApiClient.
		api.cancelJoinGroup(timestamp, signature, UserProfile.user_key, 
				String.valueOf(position), new CancelJoinRunnableCallback(this));
		
	}

}
