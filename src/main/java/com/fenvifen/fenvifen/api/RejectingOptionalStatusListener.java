/*
 * Counterpart to AcceptingStatusListener: the reset-content, bad-gateway and gateway-timeout
 * callbacks each clear the owning ApiCallback's isAccepted flag. ApiCallback creates one for each
 * instance.
 */
package com.fenvifen.fenvifen.api;

import com.fenvifen.fenvifen.home.HttpErrorListener;

final class RejectingOptionalStatusListener implements HttpErrorListener {
    private ApiCallback callback;

    RejectingOptionalStatusListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResetContent() { callback.isAccepted = false;}

    @Override
    public void onBadGateway() {
        callback.isAccepted = false;
    }

    @Override
    public void onGatewayTimeout() {
        callback.isAccepted = false;
    }

}
