package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import retrofit.client.Response;

/**
 * Handles the join response by passing the raw body to callback. If that callback throws, it is
 * called again with an empty string.
 */
final class KomunitasRequest$10$1 extends ApiCallback<String> {
    KomunitasRequest$10$1(final KomunitasRequest$10 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String s, Response response) {
        new StringBuilder("=> ").append(s);
        AppUtils.noopAlt();
        try {
            parent.request.callback.callBack(s);
        } catch (Exception e) {
            new StringBuilder("message: ").append(e.getMessage());
            AppUtils.noopAlt();
            parent.request.callback.callBack("");
        }
    }

    @Override
    public void onFinish() {

    }

    private KomunitasRequest$10 parent;
}
