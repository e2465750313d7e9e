/*
 * RequestCallback that sends a leave call for a row once signing completes. It keeps the helper,
 * position, SBImageButton, context, JSON entry and name that LeaveGroupCallback and
 * LeaveRetryClickListener read.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

final class LeaveGroupRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	final int position;
	final SBImageButton button;
	final Context context;
	final JSONObject object;
	final String name;
	
	LeaveGroupRequest(GroupJoinHelper owner, int position,
			SBImageButton button, Context context, JSONObject object, String name) {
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
		// The position is sent as its decimal string with the static UserProfile.user_key, and a
		// new ApiClient and GroupAPI proxy are built on every call.
		api.leaveGroup(timestamp, signature, UserProfile.user_key, 
				String.valueOf(position), new LeaveGroupCallback(this));
		
	}

}
