/*
 * Observer for the allow-spam request. The caller delivers its results on the Android main thread.
 * None of its callbacks touches the card or its views, and the Disposable handed to onSubscribe is
 * not stored.
 */
package com.fenvifen.fenvifen.objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.AllowSpamResult;

class StatusItemViewNew$16$1 implements Observer<AllowSpamResult>
{
    final StatusItemViewNew$16 outer;

    StatusItemViewNew$16$1(final StatusItemViewNew$16 outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        AppUtils.noop();
    }

    @Override
    public void onError(final Throwable t) {
        new StringBuilder("=> ").append(t.getMessage());
        AppUtils.noopAlt();
    }

    @Override
    public void onNext(final AllowSpamResult allowSpamResult) {
        // Reads allowSpamResult.status, so a null result object here would throw before noop runs.
        new StringBuilder("setAllowPost onNext : ").append(allowSpamResult.status);
        AppUtils.noop();
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
    }
}
