/*
 * RequestCallback that sends a join call for a row once signing completes. It keeps the row's
 * helper, position, button, context, JSON entry and name for JoinGroupButtonCallback and for the
 * click listeners that callback installs. The constructor takes context before object and name,
 * unlike CancelJoinGroupRequest.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

final class JoinGroupButtonRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	final int position;
	final SBImageButton button;
	final Context context;
	final JSONObject object;
	final String name;
	
	JoinGroupButtonRequest(GroupJoinHelper owner, int position, SBImageButton button, 
			Context context, JSONObject object, String name) {
		this.owner = owner;
		this.position = position;
		this.button = button;
		this.context = context;
		this.object = object;
		this.name = name;
	}
	
	@Override
	public final void onRequestFailed(Throwable error, String response) {
		
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		ApiClient client = new ApiClient();
		GroupAPI api = client.restAdapter.create(GroupAPI.class);
		// The position is sent as a decimal string, for example 12 as "12", with the static
		// UserProfile.user_key; a new ApiClient is built for each call.
		api.joinGroup(timestamp, signature, UserProfile.user_key, 
				String.valueOf(position), new JoinGroupButtonCallback(this));
		
	}

}
