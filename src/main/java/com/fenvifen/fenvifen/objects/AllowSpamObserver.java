package com.fenvifen.fenvifen.objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllowSpamResult;

/**
 * Observes the result of the allow-spam request started by StatusItemViewNew$16. None of its
 * callbacks change view or post state.
 */
class AllowSpamObserver implements Observer<AllowSpamResult> {
    final StatusItemViewNew$16 allowSpamClickListener;

    AllowSpamObserver(StatusItemViewNew$16 parent) {
        this.allowSpamClickListener = parent;
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
    }

    /**
     * Errors are not shown to the user or passed on.
     */
    @Override // io.reactivex.Observer
    public void onError(Throwable e) {
        new StringBuilder().append("=> ").append(e.getMessage());
        AppUtils.noopAlt();
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable d) {
    }

    @Override // io.reactivex.Observer
    public void onNext(AllowSpamResult allowSpamResult) {
        new StringBuilder().append("setAllowPost onNext : ").append(allowSpamResult.status);
        AppUtils.noop();
    }
}
