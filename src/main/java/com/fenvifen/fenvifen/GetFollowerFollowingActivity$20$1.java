/*
 * Background task that stores one follower through StreamSyncAdapter.saveUser. If the shared
 * userIds collection is still empty, it first loads the saved profile and fills userIds from
 * list_jpp, skipping entries whose user_id is 0 or missing.
 */
package com.fenvifen.fenvifen;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.sync.StreamSyncAdapter;

import org.json.JSONObject;

final class GetFollowerFollowingActivity$20$1 extends AsyncTask {
    private JSONObject friend;

    GetFollowerFollowingActivity$20$1(GetFollowerFollowingActivity$20 outer, JSONObject object) {
        this.friend = object;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (StreamSyncAdapter.userIds.size() == 0) {
            // UserProfile.load runs only while userIds is empty, so later tasks reuse the ids
            // gathered by the first one.
            UserProfile.load();
            if (UserProfile.list_jpp != null) {
                for (int i = 0; i < UserProfile.list_jpp.length(); i++) {
                    JSONObject currentUser = UserProfile.list_jpp.optJSONObject(i);
                    if (currentUser.optInt("user_id") != 0) {
                        StreamSyncAdapter.userIds.add(String.valueOf(currentUser.optInt("user_id")));
                    }
                }
            }
        }
        StreamSyncAdapter.saveUser(this.friend);
        return null;
    }
}
