/*
 * Receives the result of a follow action and brings both the follow button and the User flags into
 * line with it, where 1 means set and any other value means unset.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.actions.UserActionListener;
import com.fenvifen.fenvifen.objects.SbButton.SBButtonType;

final class FollowActionListener implements UserActionListener {
    private FollowButtonClickListener clickHandler;

    FollowActionListener(FollowButtonClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void OnUserActionComplete(int isFollowed, int isPending, boolean success) {
        // A failed action falls through to the plain follow state and clears both flags, whatever
        // state the user was in before.
        if (success) {
            if (isFollowed == 1) {
                clickHandler.owner.holder.followButton.setButtonType(SBButtonType.FOLLOWED);
                clickHandler.user.setIsFollow(1);
            } else if (isPending == 1) {
                clickHandler.owner.holder.followButton.setButtonType(SBButtonType.PENDING);
                clickHandler.user.setIsFollow(0);
                clickHandler.user.setIs_pending(1);
            } else {
                clickHandler.owner.holder.followButton.setButtonType(SBButtonType.FOLLOW);
                clickHandler.user.setIsFollow(0);
                clickHandler.user.setIs_pending(0);
            }
        } else {
            clickHandler.owner.holder.followButton.setButtonType(SBButtonType.FOLLOW);
            clickHandler.user.setIsFollow(0);
            clickHandler.user.setIs_pending(0);
        }
    }
}
