/*
 * Runs once the unfollow dialog is confirmed: resets the follow button to FOLLOW in grey2, then
 * calls goUnfollowUser with the author's id.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;

class UnfollowConfirmRunnable implements Runnable {
    final FollowClickListener parent;

    UnfollowConfirmRunnable(FollowClickListener at) {
        parent = at;
    }

    @Override
    public void run() {
        parent.detailView.btnJoinFromResharedOriginalPostDetail.setButtonType(SbButton.SBButtonType.FOLLOW);
        // Context.getColor(int) requires API level 23 or higher.
        parent.detailView.btnJoinFromResharedOriginalPostDetail.setTextColor(parent.detailView.context.getColor(R.color.grey2));
        parent.detailView.goUnfollowUser(parent.detailView.itemJson.optJSONObject("author").optInt("id"), null);
    }
}
