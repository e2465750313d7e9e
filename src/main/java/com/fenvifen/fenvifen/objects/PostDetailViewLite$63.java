/*
 * Drives the follow button for a reshared post's author from the flags in the author JSON:
 * is_follow leads to an unfollow confirmation, is_pending to a cancel-request confirmation, and
 * neither to an immediate follow. The button type and colour change before the owning view's
 * request method runs. In the two dialog cases, both happen only when the user confirms.
 */
package com.fenvifen.fenvifen.objects;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

class PostDetailViewLite$63 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final  JSONObject authorResharedFrom;
    /**
     * Display name inserted into both dialog texts.
     */
    final String fullName;

    PostDetailViewLite$63(PostDetailViewLite postDetailView, JSONObject authorResharedFrom, String fullName) {
        this.postDetailView = postDetailView;
        this.authorResharedFrom = authorResharedFrom;
        this.fullName = fullName;
    }

    public void onClick(View view) {
        // is_follow is tested first, so an author with both flags set gets the unfollow path.
        if (this.authorResharedFrom.optBoolean("is_follow")) {
            AppUtils.showConfirmDialog(this.postDetailView.context, this.postDetailView.context.getString(R.string.unfollow) + " " + this.fullName + "?", String.format(this.postDetailView.context.getString(R.string.notif_message_unfollow), fullName), new Runnable() {
                public void run() {
                    postDetailView.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
                    postDetailView.btnJoinFromResharedPostDetail.setTextColor(ContextCompat.getColor(postDetailView.context, R.color.grey2));
                    postDetailView.goUnfollowUser(authorResharedFrom.optInt("id"), authorResharedFrom);
                }
            }, R.drawable.alert);
            return;
        }
        if (this.authorResharedFrom.optBoolean("is_pending")) {
            // The title is empty, so the question is carried by the message alone.
            AppUtils.showConfirmDialog(this.postDetailView.context, "", this.postDetailView.context.getString(R.string.cancel_follow_this_user_) + " " + this.fullName + "?", new Runnable() {
                public void run() {
                    postDetailView.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
                    postDetailView.btnJoinFromResharedPostDetail.setTextColor(ContextCompat.getColor(postDetailView.context, R.color.grey2));
                    postDetailView.cancelRequest(authorResharedFrom.optInt("id"), authorResharedFrom);
                }
            }, R.drawable.alert);
            return;
        }
        // Following needs no confirmation; optInt gives 0 when the author has no id.
        this.postDetailView.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.FOLLOWED);
        this.postDetailView.goFollowUser(this.authorResharedFrom.optInt("id"), this.authorResharedFrom);
    }
}
