package com.fenvifen.fenvifen.mvp.network;

/**
 * Forwards prepared token and hash to requestCallback. On failure it passes empty strings for
 * both, which most callbacks here treat as having no token.
 */
final class KomunitasRequest$8 implements com.fenvifen.fenvifen.api.RequestCallback {
    KomunitasRequest$8(KomunitasRequest request) {
        this.request = request;
    }

    @Override
    public void onRequestPrepared(String token, String hash) {
        if (request.requestCallback != null) {
            request.requestCallback.onRequest(token, hash);
        }
    }

    @Override
    public void onRequestFailed(final Throwable error, final String message) {
        if (request.requestCallback != null) {
            request.requestCallback.onRequest("", "");
        }
    }

    private KomunitasRequest request;
}
