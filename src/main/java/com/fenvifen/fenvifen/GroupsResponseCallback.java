/*
 * Handles the followed-groups reply: it saves each entry of the own_groups and groups arrays
 * through Groups.save, stores both arrays in UserProfile.groups, persists the profile and marks
 * groups as loaded.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.client.Response;

final class GroupsResponseCallback extends ApiCallback<String> {

    GroupsResponseCallback(GroupRequestListener listener) {
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject json = new JSONObject(s);
            // A reply with neither array still stores an empty object and sets the flag.
            JSONObject result = new JSONObject();

            if (json.optJSONArray("own_groups") != null) {
                result.put("own_groups", json.optJSONArray("own_groups"));
                for (int i = 0; i < json.optJSONArray("own_groups").length(); i++) {
                    Groups.save(json.optJSONArray("own_groups").optJSONObject(i), 1);
                }

            }
            if (json.optJSONArray("groups") != null) {
                result.put("groups", json.optJSONArray("groups"));
                for (int i = 0; i < json.optJSONArray("groups").length(); i++) {
                    Groups.save(json.optJSONArray("groups").optJSONObject(i), 1);
                }
            }

            UserProfile.groups = result;
            UserProfile.save();
            AppConstants.groupsLoaded = true;
        } catch (Exception e) {
        }
        // A parse failure skips storing and the flag, but the base class still receives the reply.
        super.success(s, response);
    }
}
