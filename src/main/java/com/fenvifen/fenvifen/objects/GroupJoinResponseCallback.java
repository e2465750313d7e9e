/*
 * Handles the server reply to a group action by parsing the body as JSON and updating the post's
 * group JSON. Status 200 records membership, and status 202 with a pending flag records a pending
 * request. Any other outcome resets the join button to its plain join look, undoing the styling
 * applied before the request was sent.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

import retrofit.client.Response;

class GroupJoinResponseCallback extends ApiCallback<String> {
    final GroupJoinRequestCallback parent;

    GroupJoinResponseCallback(GroupJoinRequestCallback requestCallback) {
        super();
        parent = requestCallback;
    }

    public void success(String body, Response response) {
        try {
            JSONObject result = new JSONObject(body);
            // Status 200: follow sets is_member true, unfollow sets it false, other actions leave
            // it alone, and the pending flag is cleared in every case.
            if (result.optInt("status") == 200) {
                if (parent.action.equals("follow"))
                    parent.postDetailView.itemJson.optJSONObject("group").put("is_member", true);
                else
                if (parent.action.equals("unfollow"))
                    parent.postDetailView.itemJson.optJSONObject("group").put("is_member", false);
                parent.postDetailView.itemJson.optJSONObject("group").optJSONObject("action").put("is_pending", false);
            } else
            if (result.optInt("status") == 202 && result.optJSONObject("group").optJSONObject("action").optInt("is_pending") == 1)
                parent.postDetailView.itemJson.optJSONObject("group").optJSONObject("action").put("is_pending", true);
            else {
                parent.postDetailView.txtStatusBtnJoin.setText((new StringBuilder()).append(parent.postDetailView.context.getString(R.string.join)).append(" +").append(parent.postDetailView.itemJson.optJSONObject("group").optString("group_name")).toString());
                parent.postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_join, 0, 0, 0);
                parent.postDetailView.txtStatusBtnJoin.setTextColor(ContextCompat.getColor(parent.postDetailView.context, R.color.grey2));
                parent.postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.asb_selector_button_secondary);
            }
            // The server message is shown for every status.
            Toast.makeText(parent.postDetailView.context, result.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception exception) {
            (new StringBuilder()).append("=> ").append(exception.getMessage());
            AppUtils.noopAlt();
        }
    }

    public void onFinish() {
    }
}
