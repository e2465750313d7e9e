/*
 * Handles the server reply to a "bookmark" request. It reports success or failure to the caller's
 * ActionCallback through the request callback. It then clears the manager's FAVORITE flag so that
 * another favorite action can start, and finally passes the reply on to ApiCallback.
 */
package com.fenvifen.fenvifen.c;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class BookmarkResultCallback extends ApiCallback<String>{

    private BookmarkRequestCallback outer;

    BookmarkResultCallback(BookmarkRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void success(String s, Response response) {
        outer.callback.onActionSuccess(s, response);
        outer.manager.actionStates.put(ActionType.FAVORITE, false);
        super.success(s, response);
    }

    @Override
    public void failure(RetrofitError error) {
        outer.callback.onActionFailed(error);
        outer.manager.actionStates.put(ActionType.FAVORITE, false);
        super.failure(error);
    }

    @Override
    public void onFinish() {

    }
}
