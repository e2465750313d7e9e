/*
 * Listener for the completion of a user action on the post detail; it receives the action code,
 * position and isAddNew flag, and its only effect is a call to AppUtils.noop.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.actions.UserActionListener;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Receives the completion of a user action on the post detail. No view or post state is changed
 * here.
 */
class PostDetailViewLite$72 implements UserActionListener {
    final PostDetailViewLite postDetailViewLite;

    PostDetailViewLite$72(PostDetailViewLite outer) {
        this.postDetailViewLite = outer;
    }

    @Override // com.fenvifen.fenvifen.actions.UserActionListener
    public void OnUserActionComplete(int actionCode, int mPosisi, boolean isAddNew) {
        new StringBuilder().append("OnUserActionComplete:").append(actionCode).append(":").append(mPosisi);
        AppUtils.noop();
    }
}
