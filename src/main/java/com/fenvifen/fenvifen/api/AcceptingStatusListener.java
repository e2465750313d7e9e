/*
 * Maps HTTP status callbacks onto the owning ApiCallback's package-private isAccepted flag. Ok,
 * no-content, bad-request and unauthorized set the flag to true, while not-found and server-error
 * set it to false. ApiCallback creates one of these for each instance.
 */
package com.fenvifen.fenvifen.api;

import com.fenvifen.fenvifen.home.HttpResponseListener;

final class AcceptingStatusListener implements HttpResponseListener {
      /**
       * The owner whose isAccepted field each callback overwrites; the last callback to run
       * decides the value.
       */
      private ApiCallback callback;

      AcceptingStatusListener(ApiCallback callback) {
        this.callback = callback;
      }

    @Override
    public void onOk() {
        callback.isAccepted = true;
    }

    @Override
    public void onNoContent(int statusCode) {
        callback.isAccepted = true;
    }

    @Override
    public void onBadRequest() {
        callback.isAccepted = true;
    }

    @Override
    public void onUnauthorized() {
        callback.isAccepted = true;
    }

    @Override
    public void onNotFound() {
        callback.isAccepted = false;
    }

    @Override
    public void onServerError() {
        callback.isAccepted = false;
    }
}
