/*
 * RequestCallback that sends a join call for a position once signing completes. It keeps the
 * helper, the SbButton, the context and the Runnable for JoinGroupRunnableCallback, while position
 * stays private because only this class uses it.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class JoinGroupRunnableRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	private int position;
	final SbButton button;
	final Context context;
	final Runnable callback;
	
	JoinGroupRunnableRequest(GroupJoinHelper owner, int position, SbButton button, 
			Context context, Runnable callback) {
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
		// The position is sent as its decimal string with the static UserProfile.user_key, through
		// a GroupAPI proxy built on a new ApiClient each time.
		api.joinGroup(timestamp, signature, UserProfile.user_key, 
				String.valueOf(position), new JoinGroupRunnableCallback(this));
	}

}
