/*
 * RequestCallback that sends a leave call for a position once signing completes, keeping the
 * helper, SbButton, context and Runnable that LeaveGroupButtonCallback reads.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class LeaveGroupButtonRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	private int position;
	final SbButton button;
	final Context context;
	final Runnable callback;
	
	LeaveGroupButtonRequest(GroupJoinHelper owner, int position,
			SbButton button, Context context, Runnable callback) {
		this.owner = owner;
		this.position = position;
		this.button = button;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final void onRequestFailed(Throwable error, String response) {
		
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		ApiClient client = new ApiClient();
		GroupAPI api = client.restAdapter.create(GroupAPI.class);
		// The position is sent as its decimal string, for example 5 as "5", with the static
		// UserProfile.user_key, and the reply goes to LeaveGroupButtonCallback.
		api.leaveGroup(timestamp, signature, UserProfile.user_key, 
				String.valueOf(position), new LeaveGroupButtonCallback(this));
		
	}

}
