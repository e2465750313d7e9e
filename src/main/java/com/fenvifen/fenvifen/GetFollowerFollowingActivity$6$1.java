/*
 * Background task that records one followed user through StreamSyncAdapter.saveUser. If the
 * adapter's userIds collection is empty, it is first refilled from the loaded profile's list_jpp
 * array, taking each entry's user_id as a string. Entries whose user_id is 0 or missing are
 * skipped.
 */
package com.fenvifen.fenvifen;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;

import org.json.JSONObject;

final class GetFollowerFollowingActivity$6$1 extends AsyncTask {
	private JSONObject friendJson;
	
	GetFollowerFollowingActivity$6$1(GetFollowerFollowingActivity$6     parent, JSONObject friendJson) {
		super();
		this.friendJson = friendJson;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		if ( StreamSyncAdapter.userIds.size() == 0 ) {
			UserProfile.load();
			if ( UserProfile.list_jpp != null ) {
				for ( int i = 0; i < UserProfile.list_jpp.length(); i++ ) {
					JSONObject data = UserProfile.list_jpp.optJSONObject(i);
					if ( data.optInt("user_id") != 0 ) {
                        StreamSyncAdapter.userIds.add(String.valueOf(data.optInt("user_id")));
                    }
				}
			}
		}
		StreamSyncAdapter.saveUser(this.friendJson);
		return null;
	}
}
