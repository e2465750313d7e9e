package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

/**
 * Only the success path is handled here. It passes the raw filter text to textCallback when one is
 * set.
 */
final class KomunitasRequest$14$1 extends ApiCallback<String> {
    KomunitasRequest$14$1(final KomunitasRequest$14 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String s, Response response) {
        if (parent.request.textCallback != null) {
            parent.request.textCallback.onResult(s);
        }
    }

    @Override
    public void onFinish() {

    }

    private KomunitasRequest$14 parent;
}
