package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Sends the follow request once the signer supplies a timestamp and signature. The owner is
 * package-visible so the observer can reach the dialog and author.
 */
final class FollowUserCallback implements RequestCallback {
    final UserFollowDialog owner;
    private String userId;

    FollowUserCallback(UserFollowDialog owner, String uid) {
        this.owner = owner;
        userId = uid;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .followUser(timestamp, signature, UserProfile.user_key, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FollowUserObserver(this));
    }

    /**
     * If signing fails, nothing is sent and the optimistic state set in onClick stays as it is.
     */
    @Override
    public final void onRequestFailed(Throwable t, String reason) {
        AppUtils.noop();
    }
}
