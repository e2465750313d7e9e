package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * For the cancel-join response, "status" goes to callback as text, and is 0 when missing.
 * Unparsable JSON or any exception is reported as "500". callback may be null.
 */
final class KomunitasRequest$12$1 extends ApiCallback<String> {
    KomunitasRequest$12$1(final KomunitasRequest$12 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String s, Response response) {

        try {

            JSONObject arr = new JSONObject(s);

            int jumlah = arr.optInt("status");
            if (parent.request.callback != null)
                parent.request.callback.callBack(jumlah + "");


        } catch (Exception e) {

            if (parent.request.callback != null)
                parent.request.callback.callBack("500");
            new StringBuilder("message: ").append(e.getMessage());
            AppUtils.noopAlt();
        }

    }

    @Override
    public void onFinish() {

    }

    private KomunitasRequest$12 parent;
}
