package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.helpers.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes the raw timeline text to valueCallback. An error also reaches valueCallback, as null, so
 * the callback must accept a null result.
 */
final class KomunitasRequest$1 implements Observer<String> {
    KomunitasRequest$1(KomunitasRequest request) {
        this.request = request;
    }

    @Override
    public void onSubscribe(Disposable what) {
    }

    @Override
    public void onNext(String s) {
        if (request.valueCallback != null) {
            request.valueCallback.onResult(s);
        } else {
            AppUtils.noopAlt();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (request.valueCallback != null) {
            request.valueCallback.onResult(null);
        }
        new StringBuilder("getTimelineKomunitasNoPojo ").append(e.getMessage());
        AppUtils.noopAlt();
    }

    @Override
    public void onComplete() {

    }

    private KomunitasRequest request;
}
