/*
 * RequestSigner callback that StickyPostDialog uses when the image-only option has not been shown.
 * After signing, it calls the sticky-post endpoint with the timestamp, signature, user key, the
 * dialog's three position values and the chosen colors. It subscribes on the IO scheduler and
 * observes on the main thread for StickyPostObserver, which reads context and listener through
 * owner. The positions are read from the dialog when the signer calls back, not when this object
 * is built.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class StickyPostRequest implements RequestCallback {

    private String backgroundColor;
    private String textColor;

    final StickyPostDialog owner;

    StickyPostRequest(StickyPostDialog owner, String textColor, String backgroundColor) {
        this.owner = owner;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onRequestPrepared(final String timestamp, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .setStickyPost(timestamp, signature, UserProfile.user_key, owner.xPosition, owner.yPosition, owner.zPosition, textColor, backgroundColor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StickyPostObserver(StickyPostRequest.this));
    }

    @Override
    public void onRequestFailed(Throwable e, String reason) {
        AppUtils.noop();
    }

}
