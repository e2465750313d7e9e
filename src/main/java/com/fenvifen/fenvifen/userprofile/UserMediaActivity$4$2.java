/*
 * API callback for the user media request made by UserMediaActivity$4. A success body goes to
 * parseResponse, and onFinish reports the signer's current state to onRequestDone.
 */
package com.fenvifen.fenvifen.userprofile;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.SyncState;

final class UserMediaActivity$4$2 extends ApiCallback<String> {

    private UserMediaActivity$4 parentListener;

    UserMediaActivity$4$2(UserMediaActivity$4 parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onFinish() {
        parentListener.activity.onRequestDone(parentListener.request.state);
    }

    @Override
    public void success(String s, Response response) {
        parentListener.activity.parseResponse(s);
        super.success(s, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // This sets the signer to RUNNING, the state onFinish reads. The error view is shown here
        // only while the image grid adapter holds no items.
        parentListener.request.state = SyncState.RUNNING;
        if (parentListener.activity.adapter.getCount() == 0)
            parentListener.activity.statusDialog.showError();
        super.failure(error);
    }
}
