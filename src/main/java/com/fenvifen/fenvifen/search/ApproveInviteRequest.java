/*
 * Sends the approve-invite call for one group in the search results once RequestSigner supplies a
 * timestamp and signature, then brings the list item and its button in line with the reply.
 * MoreSearchGroupActivity.approveInvite builds it with the row's position, so the reply writes
 * straight into activity.groupItems at that index. A status 200 reply clears isPending and calls
 * joined() on the button. A transport failure calls accept() on the button instead. Any other
 * status or an unparsable body leaves both unchanged.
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

/**
 * Holds the activity, group id, button and row position captured when the action was tapped, for
 * use by the signed-request callback.
 */
final class ApproveInviteRequest implements RequestCallback {
    final MoreSearchGroupActivity activity;
    private int groupId;
    final SBImageButton button;
    final int position;

    ApproveInviteRequest(final MoreSearchGroupActivity activity, final int groupId, final SBImageButton button,
                              final int position) {
        this.activity = activity;
        this.groupId = groupId;
        this.button = button;
        this.position = position;
    }

    public void onRequestPrepared(String timestamp, String signature) {
        GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
        // An empty user key is sent as "0", as the activity's own userKey does; uid and groupId
        // are sent as strings.
        groupAPI.approveInvitedGroup(timestamp, signature, UserProfile.user_key.length() == 0 ? "0" : UserProfile.user_key, String.valueOf(UserProfile.uid), String.valueOf(groupId), new ApiCallback<String>() {
            public void onFinish() {
            }

            public void failure(RetrofitError error) {
                button.accept();
                super.failure(error);
            }

            public void success(String data, Response response) {
                super.success(data, response);
                try {
                    JSONObject res = new JSONObject(data);
                    if (res.optInt("status", 0) == 200) {
                        // Relies on position still indexing the same item in groupItems as when
                        // this request was built.
                        activity.groupItems.get(position).isPending = 0;

                        button.joined();
                    }
                } catch (JSONException ignored) {
                }
            }
        });
    }

    /**
     * A signing failure ends here, so neither the item nor the button changes.
     */
    public void onRequestFailed(Throwable error, String message) {
        // do nothing
    }
}
