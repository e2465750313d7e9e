/*
 * Request callback and RxJava observer for the allow_spam call. When the request layer supplies
 * its two strings, it creates an EndpointRequest service through RetrofitFactory, calls
 * setAllowSpam with the user key and postId, and subscribes itself. The call runs on the io
 * scheduler and its result arrives on the Android main thread.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllowSpamResult;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server that the user lets a post hidden as spam be shown (allow_spam for postId). The
 * answer changes nothing on screen.
 */
final class PostDetailViewLite$9 implements RequestCallback, Observer<AllowSpamResult> {
    final PostDetailViewLite postDetailView;
    final int postId;

    PostDetailViewLite$9(PostDetailViewLite postDetailView, int postId) {
        this.postDetailView = postDetailView;
        this.postId = postId;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        // The two strings are passed in the order received, then the user key and the int post id.
        RetrofitFactory.createService(EndpointRequest.class).setAllowSpam(timestamp, signature, UserProfile.user_key, postId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        AppUtils.noop();
    }

    /**
     * The Disposable is not kept, so nothing here can cancel the call once it has started.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * The result and any errors both end in no-op helpers, so the screen stays as it is.
     */
    @Override
    public void onNext(AllowSpamResult result) {
        AppUtils.noop();
    }

    @Override
    public void onError(Throwable e) {
        AppUtils.noopAlt();
    }

    @Override
    public void onComplete() {
    }
}
