/*
 * Handles the server reply to a delete request. It reports success or failure to the caller's
 * ActionCallback through the request callback. It then clears the manager's DELETE flag so that
 * another delete can start, and finally passes the reply on to ApiCallback.
 */
package com.fenvifen.fenvifen.c;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class DeleteResultCallback extends ApiCallback<String> {

    private DeleteRequestCallback outer;

    DeleteResultCallback(DeleteRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void failure(RetrofitError error) {
        outer.callback.onActionFailed(error);
        outer.manager.actionStates.put(ActionType.DELETE, false);
        super.failure(error);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void success(String s, Response response) {
        outer.callback.onActionSuccess(s, response);
        outer.manager.actionStates.put(ActionType.DELETE, false);
        super.success(s, response);
    }
}
