package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A successful call sets createSenggolanGuideKey to false. An error sets it back to true.
 */
final class KomunitasRequest$7$1 implements Observer<Object> {
    KomunitasRequest$7$1(final KomunitasRequest$7 parent) {
    }

    @Override
    public void onSubscribe(Disposable what) {

    }

    @Override
    public void onNext(Object o) {
        AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, false);
    }

    @Override
    public void onError(Throwable e) {

        AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, true);
    }

    @Override
    public void onComplete() {

    }
}
