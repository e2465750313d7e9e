/*
 * Handles the answer when PostDetailActivityLite loads a post with its conversation. A null body
 * shows the state view's error. Otherwise the JSON status picks the path: 124 sends the user to a
 * group profile, a room password screen or the community home and closes this screen, 200 hands
 * the body to handleConversationSuccess, 204 and 500 show the server message, and any other status
 * either shows the message or retries, depending on retryOnFail.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.Intent;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostDetailActivityLite$20 extends ApiCallback<String> {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$20(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        // A network or HTTP failure shows the load error before the base handling runs.
        PostDetailActivityLite.showLoadError(this.activity);
        super.failure(error);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(String json, Response response) {
        if (json == null) {
            this.activity.stateView.showError();
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            switch (result.optInt("status")) {
                case 124:
                    // status_lang tells which kind of private place holds the post.
                    if (result.optString("status_lang").equals("private_group")) {
                        Intent groupIntent = new Intent(this.activity, GroupProfileActivity.class);
                        groupIntent.putExtra("groupName", result.optString("group_name"));
                        groupIntent.putExtra("group_name", result.optString("group_name"));
                        groupIntent.putExtra("status_id", String.valueOf(this.activity.statusId));
                        // room_id is sent as a string, and a missing room_id becomes "0".
                        groupIntent.putExtra("room_id", "" + result.optInt("room_id"));
                        this.activity.startActivity(groupIntent);
                    } else if (result.optString("status_lang").equals("private_room")) {
                        Intent roomIntent = new Intent(this.activity, RoomPassword.class);
                        roomIntent.putExtra("group_name", result.optString("group_name"));
                        roomIntent.putExtra("room_id", "" + result.optInt("room_id"));
                        roomIntent.putExtra("status_id", String.valueOf(this.activity.statusId));
                        this.activity.startActivity(roomIntent);
                    } else {
                        Intent homeIntent = new Intent(this.activity, HomeKomunitas.class);
                        // These flags clear the whole task, so home becomes the only screen and
                        // back does not return here.
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.activity.startActivity(homeIntent);
                    }
                    // Every 124 branch closes this screen, because the post cannot be shown here.
                    this.activity.finish();
                    break;
                case 200:
                    PostDetailActivityLite.handleConversationSuccess(this.activity, json);
                    break;
                case 204:
                case 500:
                    this.activity.stateView.showMessage(result.optString("message"), "", false, null);
                    break;
                default:
                    if (!this.activity.retryOnFail) {
                        this.activity.stateView.showMessage(result.optString("message"), "", false, null);
                        break;
                    } else {
                        PostDetailActivityLite.retryLoad(this.activity, "", true);
                        break;
                    }
            }
            // Reached for every status; a body that is not JSON skips it and is only logged.
            super.success(json, response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
