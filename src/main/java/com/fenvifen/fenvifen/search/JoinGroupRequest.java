/*
 * Asks the server to add the user to one search-result group once the request is signed, then sets
 * the item's isPending and isJoined flags and the row's button from the reply. The outcome depends
 * on the status code and, for 200, on the item's joinPolicy. A 401 only shows the server's message
 * as a toast. Other statuses and unparsable bodies leave the item and the button as they were.
 */
package com.fenvifen.fenvifen.search;

import android.widget.Toast;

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
 * Note that the constructor takes position before button, unlike the other three request classes.
 */
final class JoinGroupRequest implements RequestCallback {
    final MoreSearchGroupActivity activity;
    private int groupId;
    final int position;
    final SBImageButton button;

    JoinGroupRequest(final MoreSearchGroupActivity activity, final int groupId, final int position,
                              final SBImageButton button) {
        this.activity = activity;
        this.groupId = groupId;
        this.position = position;
        this.button = button;
    }

    public void onRequestPrepared(String timestamp, String signature) {
        GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
        groupAPI.joinGroup(timestamp, signature, UserProfile.user_key, String.valueOf(groupId), new ApiCallback<String>() {
            public void onFinish() {
            }

            public void failure(RetrofitError error) {
                // On a transport failure the item is marked neither joined nor pending, and the
                // button goes back to join.
                activity.groupItems.get(position).isPending = 0;
                activity.groupItems.get(position).isJoined = 0;


                button.join();
                super.failure(error);
            }

            public void success(String data, Response response) {
                super.success(data, response);
                try {
                    JSONObject res = new JSONObject(data);
                    int status = res.optInt("status", 0);
                    // Statuses other than 200, 202 and 401 fall through the switch with no change.
                    switch (status) {
                        case 200:
                            // Example: status 200 for an item with joinPolicy 0 ends with
                            // isPending 1, isJoined 0 and pending(); the same status with
                            // joinPolicy 1 ends with isPending 0, isJoined 1 and joined(). Any
                            // other joinPolicy matches neither branch and changes nothing.
                            if (activity.groupItems.get(position).joinPolicy == 0) {
                                activity.groupItems.get(position).isPending = 1;
                                activity.groupItems.get(position).isJoined = 0;
                                button.pending();
                            } else if (activity.groupItems.get(position).joinPolicy == 1) {
                                activity.groupItems.get(position).isPending = 0;
                                activity.groupItems.get(position).isJoined = 1;
                                button.joined();
                            }
                            break;
                        case 401:
                            // getString throws JSONException when the reply has no message; the
                            // catch below swallows it, so no toast appears.
                            Toast.makeText(activity.getApplicationContext(), res.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                        // A 202 marks the item pending whatever its joinPolicy is.
                        case 202:
                            activity.groupItems.get(position).isPending = 1;
                            activity.groupItems.get(position).isJoined = 0;
                            button.pending();
                            break;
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
