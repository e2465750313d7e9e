/*
 * Handles the server reply to a cancel-follow request. When the request did not succeed it puts
 * the author and the dialog back to the waiting state, and on completion it notifies whichever
 * listener the dialog was built with.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FollowUserResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class CancelFollowObserver implements Observer<FollowUserResult> {
    private CancelFollowCallback owner;

    CancelFollowObserver(CancelFollowCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(FollowUserResult value) {
        AppUtils.noop();
        new StringBuilder("cancelFollowUser ").append(value.status);
        AppUtils.noop();
        // Only status 200 counts as success. Any other status, for example 500, sets the author
        // back to pending and not followed and shows state 2 (waiting), which undoes the change
        // the dialog made on the tap.
        if (value.status == 200) {
        } else {
            owner.owner.author.action.isPending = true;
            owner.owner.author.action.isFollow = false;
            owner.owner.updateFollowState(2);
        }
    }

    @Override
    public final void onError(Throwable e) {
        new StringBuilder("=> ").append(e.getMessage());
        AppUtils.trace();
        // A network or parsing error rolls back the same way as a non-200 status.
        owner.owner.author.action.isPending = true;
        owner.owner.author.action.isFollow = false;
        owner.owner.updateFollowState(2);
    }

    @Override
    public final void onComplete() {
        AppUtils.noop();

        // At most one listener is set, chosen by the dialog's constructor. Under the Observer
        // contract, onComplete does not run after onError, so a failed request does not notify the
        // listener here.
        if (owner.owner.followListener != null) {
            owner.owner.followListener.updateParticipantAction(owner.owner.author);
        } else if (owner.owner.followActionListener != null) {
            owner.owner.followActionListener.updateFollowState(owner.owner.author);
        }
    }
}
