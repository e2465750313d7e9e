package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes the skip-suggestion result to komunitasDetailCallback, which must be set. On error the
 * callback receives nothing, unlike the no-token path, which sends null.
 */
final class KomunitasRequest$4$1 implements Observer<PojoKomunitas> {
    KomunitasRequest$4$1(final KomunitasRequest$4 parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(PojoKomunitas pojoKomunitas) {
        parent.request.komunitasDetailCallback.onResult(pojoKomunitas);
    }

    @Override
    public void onError(Throwable e) {
        new StringBuilder("=> ").append(e.getMessage()).append(" - ").append(parent.groupId);
        AppUtils.noopAlt();
    }

    @Override
    public void onComplete() {

    }

    private KomunitasRequest$4 parent;
}
