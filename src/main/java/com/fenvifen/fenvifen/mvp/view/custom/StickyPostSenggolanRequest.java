/*
 * RequestSigner callback that StickyPostDialog uses after showImageOnly has been called. It sends
 * the same signed values as the plain sticky request plus the dialog's imageOnlyFlag: 1 when the
 * image-only option was clicked, 0 for a color circle. The call runs on the IO scheduler, and
 * results go to StickyPostSenggolanObserver on the main thread. The flag and position values are
 * read from the dialog when the signer calls back.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class StickyPostSenggolanRequest implements RequestCallback {

    private String backgroundColor;
    private String textColor;

    final StickyPostDialog owner;

    StickyPostSenggolanRequest(StickyPostDialog owner, String textColor, String backgroundColor) {
        this.owner = owner;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onRequestPrepared(final String timestamp, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .setStickyPostSenggolan(timestamp, signature, UserProfile.user_key, owner.xPosition, owner.yPosition, owner.zPosition, textColor, backgroundColor, owner.imageOnlyFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StickyPostSenggolanObserver(StickyPostSenggolanRequest.this));
    }

    @Override
    public void onRequestFailed(Throwable e, String reason) {
        AppUtils.noop();
    }

}
