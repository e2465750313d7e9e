/*
 * Callback handed to RequestSigner for a delete-post call. Once the signer supplies a timestamp
 * and signature, it sends them, the user's key and the post id through the Retrofit endpoint. The
 * call runs on the IO scheduler, and results arrive on the main thread at a DeletePostObserver,
 * which reaches the dialog through the owner field.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class DeletePostRequest implements RequestCallback {

    final SenggolanConfirmDialog owner;
    final int postId;

    DeletePostRequest(SenggolanConfirmDialog owner, int postId) {
        this.owner = owner;
        this.postId = postId;
    }

    @Override
    public void onRequestPrepared(final String timestamp, String signature) {
        RetrofitFactory.createService(EndpointRequest.class)
                .deletePostSenggolan(timestamp, signature, UserProfile.user_key, postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeletePostObserver(DeletePostRequest.this));
    }

    @Override
    public void onRequestFailed(Throwable e, String reason) {}

}
