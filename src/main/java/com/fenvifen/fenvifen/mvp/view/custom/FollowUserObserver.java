/*
 * Handles the server reply to a follow request. When the request fails it puts the author back to
 * not followed, and on completion it notifies the dialog's listener.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FollowUserResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class FollowUserObserver implements Observer<FollowUserResult> {
    private FollowUserCallback owner;

    FollowUserObserver(FollowUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(FollowUserResult value) {
        AppUtils.noop();
        new StringBuilder("followUser ").append(value.status);
        AppUtils.noop();
        // Both 200 and 202 count as success and leave the state alone. Any other status clears
        // both flags and shows state 0, undoing the following or waiting state the dialog showed
        // on the tap.
        if (value.status == 200 || value.status == 202) {
        } else {
            owner.owner.author.action.isFollow = false;
            owner.owner.author.action.isPending = false;
            owner.owner.updateFollowState(0);
        }
    }

    @Override
    public final void onError(Throwable e) {
        new StringBuilder("=> ").append(e.getMessage());
        AppUtils.trace();
        // An error rolls back the same way as a rejected status.
        owner.owner.author.action.isFollow = false;
        owner.owner.author.action.isPending = false;
        owner.owner.updateFollowState(0);
    }

    @Override
    public final void onComplete() {
        AppUtils.noop();

        // Only one of the two listeners is set, depending on which dialog constructor was used.
        // onComplete does not run after onError.
        if (owner.owner.followListener != null) {
            owner.owner.followListener.updateParticipantAction(owner.owner.author);
        } else if (owner.owner.followActionListener != null) {
            owner.owner.followActionListener.updateFollowState(owner.owner.author);
        }
    }
}
