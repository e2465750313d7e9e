package com.fenvifen.fenvifen.home;

/**
 * A convenient class for dispatching HTTP statuses
 */
public final class HttpStatusDispatcher {
    private HttpResponseListener listener;
    private int statusCode;

    /**
     * Dispatches as soon as it is built. 200, 204, 400, 401, 404 and 500 call the matching
     * listener method, so listener must be non-null for those codes. 205, 502 and 504 reach a
     * listener that is also an HttpErrorListener. 201, 202 and unlisted codes call nothing.
     */
    public HttpStatusDispatcher(final int statusCode, final HttpResponseListener listener) {
        this.statusCode = statusCode;
        this.listener = listener;

        switch(statusCode) {
            case 200:
                this.listener.onOk();
                return;
            case 201:
                return;
            case 202:
                return;
            case 204:
                this.listener.onNoContent(statusCode);
                return;
            case 205:
                if (listener instanceof HttpErrorListener) ((HttpErrorListener) listener).onResetContent();
                return;
            case 400:
                this.listener.onBadRequest();
                return;
            case 401:
                this.listener.onUnauthorized();
                return;
            case 404:
                this.listener.onNotFound();
                return;
            case 500:
                this.listener.onServerError();
                break;
            case 502:
                if (listener instanceof HttpErrorListener) ((HttpErrorListener) listener).onBadGateway();
                break;
            case 504:
                if (listener instanceof HttpErrorListener) ((HttpErrorListener) listener).onGatewayTimeout();
                break;
        }
    }
}
