/*
 * Handles the end-senggolan response by updating the shared status and info views through their
 * static instances. Status 200 marks the senggolan ended and hides the status view's action
 * buttons and the info view's edit controls. Any other status is passed on unchanged. A transport
 * error reports code 101. Completion dismisses the confirmation dialog.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.mvp.model.entities.SenggolanEndDelete;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class EndSenggolanObserver implements Observer {

    private EndSenggolanRequest owner;

    EndSenggolanObserver(EndSenggolanRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Object o) {
        SenggolanEndDelete response = (SenggolanEndDelete) o;

        if (response.status == 200) {
            SenggolanStatusView.currentInstance.onSenggolanEnded();
            SenggolanStatusView.currentInstance.hideActionButtons();
            SenggolanInfoView.instance.hideEditControls();
        } else {
            SenggolanStatusView.currentInstance.onSenggolanStatusChanged(response.status);
        }
    }

    @Override
    public void onError(Throwable e) {
        SenggolanStatusView.currentInstance.onSenggolanStatusChanged(101);
    }

    @Override
    public void onComplete() {
        owner.owner.dialog.dismiss();
    }

}
