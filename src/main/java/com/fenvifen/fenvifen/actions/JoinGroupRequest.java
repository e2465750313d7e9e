/*
 * RequestCallback that sends a join call for the confirmation dialog's group id once signing
 * completes; unlike the row-based requests, it passes the id string through unchanged. The reply
 * goes to JoinGroupCallback, which reaches the dialog's listener and context through parent.
 */
package com.fenvifen.fenvifen.actions;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class JoinGroupRequest implements RequestCallback {
	
	final GroupJoinConfirmListener parent;
	
	JoinGroupRequest(GroupJoinConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onRequestFailed(Throwable error, String response) {
		
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		ApiClient client = new ApiClient();
		GroupAPI api = client.restAdapter.create(GroupAPI.class);
		api.joinGroup(timestamp, signature, 
				UserProfile.user_key, parent.groupId, new JoinGroupCallback(this));
	}

}
