/*
 * Prepares and sends a join, leave or cancel request for the group attached to the post in a
 * detail view. When onRequestPrepared receives a request token and signature, it first restyles
 * the join button to match the action, then calls the group API with the user key, action and
 * group id. GroupJoinResponseCallback handles the reply and may reset the button. The post JSON
 * held by the detail view must contain a group object, or the optJSONObject chains throw.
 */
package com.fenvifen.fenvifen.objects;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;

class GroupJoinRequestCallback implements RequestCallback {
    final PostDetailView postDetailView;

    /**
     * Action string sent to the server; the code checks for follow, unfollow and cancel, and the
     * response callback reads it again.
     */
    final String action;

    GroupJoinRequestCallback(PostDetailView detailView, String groupAction) {
        super();
        postDetailView = detailView;
        action = groupAction;
    }

    public void onRequestFailed(Throwable throwable, String message) {
    }

    public void onRequestPrepared(String requestToken, String requestSignature) {
        // Branch order matters: unfollow or cancel always shows the plain join state; otherwise a
        // group with invitation_policy 1 shows waiting approval even for follow, and only a follow
        // on any other group shows joined. Any other action leaves the button unchanged, but the
        // request is still sent.
        if (action.equals("unfollow") || action.equals("cancel")) {
            // Label is the localized text, a space, a plus sign and the group name.
            postDetailView.txtStatusBtnJoin.setText((new StringBuilder()).append(postDetailView.context.getString(R.string.join)).append(" +").append(postDetailView.itemJson.optJSONObject("group").optString("group_name")).toString());
            postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_join, 0, 0, 0);
            postDetailView.txtStatusBtnJoin.setTextColor(ContextCompat.getColor(postDetailView.context, R.color.grey2));
            postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.asb_selector_button_secondary);
        } else
        if (postDetailView.itemJson.optJSONObject("group").optJSONObject("policy").optInt("invitation_policy") == 1) {
            postDetailView.txtStatusBtnJoin.setText((new StringBuilder()).append(postDetailView.context.getString(R.string.waiting_approval)).append(" +").append(postDetailView.itemJson.optJSONObject("group").optString("group_name")).toString());
            postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_grup_waiting, 0, 0, 0);
            postDetailView.txtStatusBtnJoin.setTextColor(Color.WHITE);
            postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.selector_blue_black);
        } else
        if (action.equals("follow")) {
            postDetailView.txtStatusBtnJoin.setText((new StringBuilder()).append(postDetailView.context.getString(R.string.joined)).append(" +").append(postDetailView.itemJson.optJSONObject("group").optString("group_name")).toString());
            postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_joined, 0, 0, 0);
            postDetailView.txtStatusBtnJoin.setTextColor(Color.WHITE);
            postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.asb_selector_button_primary);
        }
        (new ApiClient()).restAdapter.create(GroupAPI.class).groupAction(requestToken, requestSignature, UserProfile.user_key, action, (new StringBuilder()).append("").append(postDetailView.itemJson.optJSONObject("group").optInt("id")).toString(), new GroupJoinResponseCallback(this));
    }
}
