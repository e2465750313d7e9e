package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers featured content through the featuredCallback held by this request, and an error
 * delivers null. Both paths allow a null callback.
 */
final class KomunitasRequest$6$1 implements Observer<FeaturedContent> {
    KomunitasRequest$6$1(final KomunitasRequest$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(FeaturedContent featuredContent) {
        if (parent.featuredCallback != null) {
            parent.featuredCallback.onFeatured(featuredContent);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (parent.featuredCallback != null) {
            parent.featuredCallback.onFeatured(null);
        }
    }

    @Override
    public void onComplete() {

    }

    private KomunitasRequest$6 parent;
}
