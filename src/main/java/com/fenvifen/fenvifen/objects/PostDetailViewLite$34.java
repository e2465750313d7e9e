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
    final PostDetailViewLite this$0;

    PostDetailViewLite$34(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        final JSONObject author = this$0.itemJson.optJSONObject("author");
        final String name = "@" + author.optString("username");
        final SbButton button = this$0.btnJoinFromResharedOriginalPostDetail;
        if (button.getButtonType() == SbButton.SBButtonType.FOLLOWED) {
            AppUtils.showConfirmDialog(this$0.context, this$0.context.getString(R.string.unfollow) + " " + name + "?",
                    String.format(this$0.context.getString(R.string.notif_message_unfollow), name), new Runnable() {
                        @Override
                        public void run() {
                            button.setButtonType(SbButton.SBButtonType.FOLLOW);
                            this$0.goUnfollowUser(author.optInt("id"), author);
                        }
                    }, R.drawable.alert);
        } else if (button.getButtonType() == SbButton.SBButtonType.PENDING) {
            AppUtils.showConfirmDialog(this$0.context, "", this$0.context.getString(R.string.cancel_follow_this_user_) + " " + name + "?", new Runnable() {
                @Override
                public void run() {
                    button.setButtonType(SbButton.SBButtonType.FOLLOW);
                    this$0.cancelRequest(author.optInt("id"), author);
                }
            }, R.drawable.alert);
        } else {
            button.setButtonType(SbButton.SBButtonType.FOLLOWED);
            this$0.goFollowUser(author.optInt("id"), author);
        }
    }
}
