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

/**
 * Handles the load of the post and its conversation. Branches on the body's "status" field.
 */
final class PostDetailActivityLite$20 extends ApiCallback<String> {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$20(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        PostDetailActivityLite.showLoadError(this.activity);
        super.failure(error);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(String json, Response response) {
        // A null body shows the empty state and skips super.success.
        if (json == null) {
            this.activity.stateView.showError();
            return;
        }
        try {
            JSONObject tmp = new JSONObject(json);
            switch (tmp.optInt("status")) {
                // 124 means the post cannot be shown here. The screen always finishes after
                // redirecting.
                case 124:
                    if (tmp.optString("status_lang").equals("private_group")) {
                        Intent n = new Intent(this.activity, GroupProfileActivity.class);
                        n.putExtra("groupName", tmp.optString("group_name"));
                        // The group name is sent under both groupName and group_name.
                        n.putExtra("group_name", tmp.optString("group_name"));
                        n.putExtra("status_id", String.valueOf(this.activity.statusId));
                        // A missing room_id becomes "0", because optInt defaults to zero.
                        n.putExtra("room_id", "" + tmp.optInt("room_id"));
                        this.activity.startActivity(n);
                    } else if (tmp.optString("status_lang").equals("private_room")) {
                        Intent l = new Intent(this.activity, RoomPassword.class);
                        l.putExtra("group_name", tmp.optString("group_name"));
                        l.putExtra("room_id", "" + tmp.optInt("room_id"));
                        l.putExtra("status_id", String.valueOf(this.activity.statusId));
                        this.activity.startActivity(l);
                    } else {
                        Intent i = new Intent(this.activity, HomeKomunitas.class);
                        // setFlags replaces any flags already on the intent instead of adding to
                        // them.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.activity.startActivity(i);
                    }
                    this.activity.finish();
                    break;
                case 200:
                    PostDetailActivityLite.handleConversationSuccess(this.activity, json);
                    break;
                case 204:
                case 500:
                    this.activity.stateView.showMessage(tmp.optString("message"), "", false, null);
                    break;
                default:
                    // Other statuses retry only when retryOnFail is set; otherwise the server's
                    // message is shown.
                    if (!this.activity.retryOnFail) {
                        this.activity.stateView.showMessage(tmp.optString("message"), "", false, null);
                        break;
                    } else {
                        PostDetailActivityLite.retryLoad(this.activity, "", true);
                        break;
                    }
            }
            super.success(json, response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
