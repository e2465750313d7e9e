/*
 * Sends the allow-spam request for a post once a signed request is ready. onRequestPrepared passes
 * the timestamp, the signature, the current user key and postId to setAllowSpam. The call runs on
 * the io scheduler and its results come back on the main thread to StatusItemViewNew$16$1.
 */
package com.fenvifen.fenvifen.objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;

/**
 * Request callback for allowing a post flagged as spam. postId is the post sent with the
 * request.
 */
class StatusItemViewNew$16 implements RequestCallback
{
    final StatusItemViewNew outer;
    final int postId;

    StatusItemViewNew$16(final StatusItemViewNew outer, final int postId) {
        this.outer = outer;
        this.postId = postId;
    }
    
    @Override
    public void onRequestFailed(final Throwable t, final String message) {
        // When preparation fails, no request is sent and nothing on the card changes.
        AppUtils.noop();
    }
    
    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        // UserProfile.user_key is read when the request is prepared, not when this callback was
        // built, so it reflects the user at send time.
        RetrofitFactory.createService(EndpointRequest.class).setAllowSpam(timestamp, signature, UserProfile.user_key, this.postId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StatusItemViewNew$16$1(this));
    }
}
