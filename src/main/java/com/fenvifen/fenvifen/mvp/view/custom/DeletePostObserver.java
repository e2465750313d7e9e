/*
 * Receives the delete-post response and records the outcome in the owning dialog's shared
 * PojoDeleteSenggolan. It then posts that model on the default EventBus, both after a response and
 * after an error. On completion it dismisses the confirmation dialog and finishes the current
 * DetailSenggolanActivity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanEndDelete;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DeletePostObserver implements Observer {

    private DeletePostRequest owner;

    DeletePostObserver(DeletePostRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Object o) {
        SenggolanEndDelete response = (SenggolanEndDelete) o;

        if (response.status == 200) {
            owner.owner.deleteModel.status = true;
            // The post id is written only on status 200; any other status changes just the status
            // flag.
            owner.owner.deleteModel.idSenggolan = owner.postId;
        } else {
            int status = response.status;
            owner.owner.deleteModel.status = false;
        }
        EventBus.getDefault().post(owner.owner.deleteModel);
    }

    @Override
    public void onError(Throwable e) {
        owner.owner.deleteModel.status = false;
        EventBus.getDefault().post(owner.owner.deleteModel);
    }

    @Override
    public void onComplete() {
        owner.owner.dialog.dismiss();
        DetailSenggolanActivity.instance.finish();
    }

}
