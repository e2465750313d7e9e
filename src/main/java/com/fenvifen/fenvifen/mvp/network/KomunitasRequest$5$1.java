package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.model.entities.PojoForUnread;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unread results go to the default EventBus rather than to a callback. Errors are ignored, so
 * listeners get no event when the request fails.
 */
final class KomunitasRequest$5$1 implements Observer<PojoForUnread> {
    KomunitasRequest$5$1(final KomunitasRequest$5 parent) {
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(PojoForUnread pojoForUnread) {
        EventBus.getDefault().post(pojoForUnread);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
