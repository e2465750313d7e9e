/*
 * Handles the result of a group request. On success it clears the pending flag, resets the join
 * button to its "join" label and icon, and binds a new click handler.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.network.StringCallback;

import org.json.JSONException;

class PostDetailViewLite$50$1 implements StringCallback {
    final PostDetailViewLite$50 outer;

    PostDetailViewLite$50$1(final PostDetailViewLite$50 outer) {
        this.outer = outer;
    }

    @Override
    public void callBack(final String data) {
        // Only a result string of exactly "200" changes anything; any other value leaves the
        // button and the JSON as they were.
        if (data.equals("200")) {
            try {
                // Clears is_pending in the cached group action JSON, so later reads of that flag
                // see no pending request.
                this.outer.postDetailView.itemJson.optJSONObject("group").optJSONObject("action").put("is_pending", false);
            } catch (JSONException ex) {
            }
            this.outer.postDetailView.txtStatusBtnJoin.setText(this.outer.postDetailView.context.getString(R.string.join) + " +" + this.outer.postDetailView.itemJson.optJSONObject("group").optString("group_name"));
            this.outer.postDetailView.txtStatusBtnJoin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_join, 0, 0, 0);
            // Swaps in a handler that joins directly, or asks for confirmation before leaving,
            // based on is_member at tap time.
            this.outer.postDetailView.btnJoinKomunitasIni.setOnClickListener(new PostDetailViewLite$50$1$1(this));
        }
    }
}
