/*
 * Sends a group follow or unfollow request once the request credentials are ready. The join button
 * is switched to its new look before the request goes out. PostDetailViewLite$52$1 then records
 * the membership change in the cached JSON and refreshes the group status.
 */
package com.fenvifen.fenvifen.objects;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;

class PostDetailViewLite$52 implements RequestCallback {
    final PostDetailViewLite postDetailView;
    final String action;

    /**
     * The action is the verb sent to the server, such as "follow" or "unfollow". Any other value
     * skips the button change but is still sent.
     */
    PostDetailViewLite$52(final PostDetailViewLite postDetailView, final String action) {
        this.postDetailView = postDetailView;
        this.action = action;
    }

    @Override
    public void onRequestFailed(final Throwable t, final String message) {
    }

    @Override
    public void onRequestPrepared(final String userKey, final String securityToken) {
        // The button is restyled before the server replies, so the new state shows at once. If the
        // server reports a failure, the response handler shows its message and refreshes the
        // status.
        if (this.action.equals("follow")) {
            this.postDetailView.txtStatusBtnJoin.setText(this.postDetailView.context.getString(R.string.joined) + " +" + this.postDetailView.itemJson.optJSONObject("group").optString("group_name"));
            this.postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_joined, 0, 0, 0);
            this.postDetailView.txtStatusBtnJoin.setTextColor(Color.WHITE);
            this.postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.asb_selector_button_primary);
        } else if (this.action.equals("unfollow")) {
            this.postDetailView.txtStatusBtnJoin.setText(this.postDetailView.context.getString(R.string.join) + " +" + this.postDetailView.itemJson.optJSONObject("group").optString("group_name"));
            this.postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_join, 0, 0, 0);
            this.postDetailView.txtStatusBtnJoin.setTextColor(ContextCompat.getColor(this.postDetailView.context, R.color.grey2));
            this.postDetailView.btnJoinKomunitasIni.setBackgroundResource(R.drawable.asb_selector_button_secondary);
        }
        // Sends the prepared user key and security token, the stored user key, the action and the
        // group id as text. For example, id 42 is sent as "42", and a missing id becomes "0".
        new ApiClient().restAdapter.create(GroupAPI.class).groupAction(userKey, securityToken, UserProfile.user_key, this.action, "" + this.postDetailView.itemJson.optJSONObject("group").optInt("id"), new PostDetailViewLite$52$1(this));
    }
}
