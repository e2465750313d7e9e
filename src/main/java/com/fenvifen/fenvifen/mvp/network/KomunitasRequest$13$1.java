package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers the user's community list to komunitasListCallback, and an error delivers null. onNext
 * allows a null callback; onError expects it set.
 */
final class KomunitasRequest$13$1 implements Observer<PojoKomunitas> {
    KomunitasRequest$13$1(final KomunitasRequest$13 parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(PojoKomunitas pojoKomunitas) {
        if (parent.request.komunitasListCallback != null) {
            parent.request.komunitasListCallback.onResult(pojoKomunitas);
        }
    }

    @Override
    public void onError(Throwable e) {
        parent.request.komunitasListCallback.onResult(null);
    }

    @Override
    public void onComplete() {

    }

    private KomunitasRequest$13 parent;
}
