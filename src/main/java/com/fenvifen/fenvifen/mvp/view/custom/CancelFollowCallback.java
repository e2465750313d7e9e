/*
 * Sends the request that withdraws a pending follow request once the signer hands over a timestamp
 * and signature. The reply goes to CancelFollowObserver, which reaches the dialog and its author
 * through the package-visible owner field.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

final class CancelFollowCallback implements RequestCallback {
    final UserFollowDialog owner;
    private String userId;

    CancelFollowCallback(UserFollowDialog owner, String uid) {
        this.owner = owner;
        userId = uid;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // The call runs on the IO scheduler and its result is delivered on the main thread,
        // because the observer changes the dialog's views.
        RetrofitFactory.createService(EndpointRequest.class)
                .cancelFollowUser(timestamp, signature, UserProfile.user_key, userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelFollowObserver(this));
    }

    /**
     * No request is sent when signing fails, and nothing here undoes the state the dialog already
     * showed on the tap.
     */
    @Override
    public final void onRequestFailed(Throwable t, String reason) {
        AppUtils.noop();
    }
}
