/*
 * Callbacks HttpStatusDispatcher makes for 205, 502 and 504 when the listener implements this
 * interface.
 */
package com.fenvifen.fenvifen.home;

public interface HttpErrorListener {
    void onResetContent();
    void onBadGateway();
    void onGatewayTimeout();
}
