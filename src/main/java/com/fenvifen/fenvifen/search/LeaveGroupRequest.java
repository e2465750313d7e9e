/*
 * Removes the user from one search-result group once RequestSigner supplies a timestamp and
 * signature. A status 200 reply sets isJoined to 0 on activity.groupItems at the stored position
 * and leaves isPending and the button as they are. A transport failure calls joined() on the
 * button. Other statuses and unparsable replies change nothing.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class LeaveGroupRequest implements RequestCallback {
    final MoreSearchGroupActivity activity;
    private int groupId;
    final SBImageButton button;
    final int position;

    LeaveGroupRequest(final MoreSearchGroupActivity activity, final int groupId, final SBImageButton button,
                              final int position) {
        this.activity = activity;
        this.groupId = groupId;
        this.button = button;
        this.position = position;
    }

    public void onRequestPrepared(String timestamp, String signature) {
        GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
        // The user key is passed as it stands, with no "0" in place of an empty key.
        groupAPI.leaveGroup(timestamp, signature, UserProfile.user_key, String.valueOf(groupId), new ApiCallback<String>() {
            public void onFinish() {
            }

            public void failure(RetrofitError error) {
                // The button goes back to joined() on failure because the item's isJoined flag was
                // never changed.
                button.joined();
                super.failure(error);
            }

            public void success(String data, Response response) {
                super.success(data, response);
                try {
                    JSONObject res = new JSONObject(data);
                    if (res.optInt("status", 0) == 200) {
                        // Relies on position still indexing the same item in groupItems as when
                        // the request was built.
                        activity.groupItems.get(position).isJoined = 0;
                    }
                } catch (JSONException ignored) {
                }
            }
        });
    }

    public void onRequestFailed(Throwable error, String message) {
        // do nothing
    }
}
