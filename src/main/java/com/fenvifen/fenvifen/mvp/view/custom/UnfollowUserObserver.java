/*
 * Handles the server reply to an unfollow request. When the request did not succeed it restores
 * the following state on the author and the dialog, and on completion it notifies whichever
 * listener the dialog was built with.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FollowUserResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class UnfollowUserObserver implements Observer<FollowUserResult> {
    private UnfollowUserCallback owner;

    UnfollowUserObserver(UnfollowUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(FollowUserResult value) {
        AppUtils.noop();
        new StringBuilder("unfollowUser ").append(value.status);
        AppUtils.noop();
        // Only status 200 counts as success. Any other status sets the author back to followed and
        // not pending and shows state 1, which undoes the not-followed state shown on the tap.
        if (value.status == 200) {
        } else {
            owner.owner.author.action.isFollow = true;
            owner.owner.author.action.isPending = false;
            owner.owner.updateFollowState(1);
        }
    }

    @Override
    public final void onError(Throwable e) {
        new StringBuilder("=> ").append(e.getMessage());
        AppUtils.trace();
        // An error rolls back the same way as a non-200 status.
        owner.owner.author.action.isFollow = true;
        owner.owner.author.action.isPending = false;
        owner.owner.updateFollowState(1);
    }

    @Override
    public final void onComplete() {
        AppUtils.noop();

        // At most one listener is set. onComplete does not run after onError, so a failed request
        // does not notify the listener here.
        if (owner.owner.followListener != null) {
            owner.owner.followListener.updateParticipantAction(owner.owner.author);
        } else if (owner.owner.followActionListener != null) {
            owner.owner.followActionListener.updateFollowState(owner.owner.author);
        }
    }
}
