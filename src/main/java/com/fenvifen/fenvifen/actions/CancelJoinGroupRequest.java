/*
 * RequestCallback that sends the cancel-join call once signing finishes. It carries the row state
 * that CancelJoinGroupCallback later reads, and its fields are package-visible so that the
 * callback and CancelPendingClickListener can reach them through this object.
 */
package com.fenvifen.fenvifen.actions;

import android.content.Context;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

final class CancelJoinGroupRequest implements RequestCallback {
	
	final GroupJoinHelper owner;
	final int position;
	final SBImageButton button;
	final JSONObject object;
	final String name;
	final Context context;
	
	CancelJoinGroupRequest (GroupJoinHelper owner, int position,
			SBImageButton button, JSONObject object, String name, Context context) {
		this.owner = owner;
		this.position = position;
		this.button = button;
		this.object = object;
		this.name = name;
		this.context = context;
	}

	@Override
	public final void onRequestFailed(Throwable error, String response) {
		
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		// A new ApiClient and GroupAPI proxy are built on every call. The row position is sent as
		// a decimal string, for example 7 becomes "7", together with the static
		// UserProfile.user_key.
		ApiClient client = new ApiClient();
		GroupAPI api = client.restAdapter.create(GroupAPI.class);
		api.cancelJoinGroup(timestamp, signature, 
				UserProfile.user_key, String.valueOf(position), new CancelJoinGroupCallback(this));
	}

}
