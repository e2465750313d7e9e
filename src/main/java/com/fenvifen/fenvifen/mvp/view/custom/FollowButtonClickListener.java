/*
 * Handles a tap on a trending user's follow button by choosing an action from the user's current
 * flags. The result goes to FollowActionListener, which updates this same user and button.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

import com.fenvifen.fenvifen.actions.ButtonMode;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.objects.User;

final class FollowButtonClickListener implements View.OnClickListener {
    final User user;
    final TrendingUserView owner;

    FollowButtonClickListener(TrendingUserView owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        FollowManager followManager = new FollowManager(owner.context);
        // A pending request is checked first, so a pending user is unfollowed even when isFollow
        // is 0; an isFollow value other than 0 or 1 starts no action.
        if (user.getIs_pending() == 1) {
            followManager.unfollowUser(user.getUser_id(), user.getUsername(), owner.holder.followButton, null);
        } else if (user.getIsFollow() == 0) {
            followManager.followUserWithButton(user.getUser_id(), user.getUsername(), owner.holder.followButton, null);
        } else if (user.getIsFollow() == 1) {
            followManager.showFollowDialog(user.getUser_id(), user.getUsername(), owner.holder.followButton, ButtonMode.ENABLED, null);
        }

        followManager.setListener(new FollowActionListener(this));
    }
}
