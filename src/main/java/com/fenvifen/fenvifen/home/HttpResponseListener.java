/*
 * Callbacks HttpStatusDispatcher makes for statuses 200, 204, 400, 401, 404 and 500.
 */
package com.fenvifen.fenvifen.home;

public interface HttpResponseListener {
    void onOk();
    void onNoContent(final int statusCode);

    void onBadRequest();
    void onUnauthorized();
    void onNotFound();
    void onServerError();
}
