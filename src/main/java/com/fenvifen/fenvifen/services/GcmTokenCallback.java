/*
 * Sets sentTokenToServer to "true" when the server replies with status 200, so later
 * FenvifenGlobalSync runs skip sending the token again.
 */
package com.fenvifen.fenvifen.services;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class GcmTokenCallback extends ApiCallback<String> {

    private GcmTokenRequestListener owner;

    GcmTokenCallback(GcmTokenRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject object = new JSONObject(s);
            // Any other status leaves the preference as it was, so the next sync tries again.
            if(object.optInt("status") == 200) {
                AppUtils.setPrefString(owner.owner.getApplicationContext(), "sentTokenToServer", "true");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The superclass is called even when the body is not valid JSON.
        super.success(s, response);
    }

    @Override
    public void onFinish() {

    }
}
