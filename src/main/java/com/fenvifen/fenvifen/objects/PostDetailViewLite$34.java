/*
 * Click listener for the follow button of a reshared post's original author that uses the button's
 * current type as its state: FOLLOWED asks to unfollow, PENDING asks to cancel the request, and
 * any other type follows at once. In every case the button is set to its new type before the
 * request goes out through the post view with the author's id and JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import org.json.JSONObject;

/**
 * Follow button of the original author of a reshared post: follows at once; unfollowing or
 * cancelling a pending request asks first.
 */
final class PostDetailViewLite$34 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$34(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        final JSONObject author = postDetailView.itemJson.optJSONObject("author");
        final String name = "@" + author.optString("username");
        // The button's type is the only follow state read here; the author JSON's own follow
        // fields are not checked.
        final SbButton button = postDetailView.btnJoinFromResharedOriginalPostDetail;
        if (button.getButtonType() == SbButton.SBButtonType.FOLLOWED) {
            AppUtils.showConfirmDialog(postDetailView.context, postDetailView.context.getString(R.string.unfollow) + " " + name + "?",
                    String.format(postDetailView.context.getString(R.string.notif_message_unfollow), name), new Runnable() {
                        @Override
                        public void run() {
                            // The change lives in this Runnable, so the button flips only when the
                            // dialog runs it.
                            button.setButtonType(SbButton.SBButtonType.FOLLOW);
                            postDetailView.goUnfollowUser(author.optInt("id"), author);
                        }
                    }, R.drawable.alert);
        } else if (button.getButtonType() == SbButton.SBButtonType.PENDING) {
            AppUtils.showConfirmDialog(postDetailView.context, "", postDetailView.context.getString(R.string.cancel_follow_this_user_) + " " + name + "?", new Runnable() {
                @Override
                public void run() {
                    button.setButtonType(SbButton.SBButtonType.FOLLOW);
                    postDetailView.cancelRequest(author.optInt("id"), author);
                }
            }, R.drawable.alert);
        } else {
            // Follow needs no confirmation, so the button shows FOLLOWED before the server has
            // answered.
            button.setButtonType(SbButton.SBButtonType.FOLLOWED);
            postDetailView.goFollowUser(author.optInt("id"), author);
        }
    }
}
