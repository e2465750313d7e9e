/*
 * Receives the follow status, pending status and data flag reported when a user action completes
 * on a post detail view. This handler reads no field of the view and then calls AppUtils.noop.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.actions.UserActionListener;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PostDetailView$52 implements UserActionListener {
    final PostDetailView postDetailView;

    PostDetailView$52(final PostDetailView postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void OnUserActionComplete(final int followStatus, final int pendingStatus, final boolean hasData) {
        new StringBuilder().append("OnUserActionComplete:").append(followStatus).append(":").append(pendingStatus);
        AppUtils.noop();
    }
}
