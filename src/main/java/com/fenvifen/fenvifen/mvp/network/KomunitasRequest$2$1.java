package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers the group profile to profileCallback. On error the callback, if set, receives null, the
 * same value the no-token path sends, so null cannot tell the two apart.
 */
final class KomunitasRequest$2$1 implements Observer<PojoProfileKomunitas> {
    KomunitasRequest$2$1(final KomunitasRequest$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(PojoProfileKomunitas pojoKomunitas) {
        if (parent.request.profileCallback != null) {
            parent.request.profileCallback.onResult(pojoKomunitas);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (parent.request.profileCallback != null) {
            parent.request.profileCallback.onResult(null);
        }
        new StringBuilder("onError => ").append(e.getMessage());
        AppUtils.noopAlt();
    }

    @Override
    public void onComplete() {

    }

    private KomunitasRequest$2 parent;
}
