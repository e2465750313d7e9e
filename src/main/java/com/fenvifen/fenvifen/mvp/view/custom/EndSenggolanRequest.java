/*
 * RequestSigner callback for ending a senggolan. When signing succeeds it calls the end endpoint
 * with the timestamp, signature, user key and senggolan id. It subscribes on the IO scheduler and
 * observes on the main thread, so EndSenggolanObserver can touch views. The owner field is
 * package-visible because that observer reads it to dismiss the dialog.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class EndSenggolanRequest implements RequestCallback {

    final SenggolanConfirmDialog owner;
    private int senggolanId;

    EndSenggolanRequest(SenggolanConfirmDialog owner, int senggolanId) {
        this.owner = owner;
        this.senggolanId = senggolanId;
    }

    @Override
    public void onRequestPrepared(final String timestamp, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .endSenggolan(timestamp, signature, UserProfile.user_key, senggolanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EndSenggolanObserver(EndSenggolanRequest.this));
    }

    @Override
    public void onRequestFailed(Throwable e, String reason) {}

}
