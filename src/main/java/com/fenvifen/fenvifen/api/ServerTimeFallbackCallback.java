/*
 * Completes RequestSigner.prepareRequest when the cached server time is too old. It fetches the
 * server time, stores it, and signs and delivers it. Every path calls onRequestPrepared exactly
 * once, so this callback never reports a failure. On bad JSON, any other exception or a network
 * error, it signs getServerTimeSeconds instead.
 */
package com.fenvifen.fenvifen.api;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ServerTimeFallbackCallback implements Callback {

    private RequestSigner requester;

    ServerTimeFallbackCallback(RequestSigner requestSigner) {
        requester = requestSigner;
    }
    @Override
    public final void success(Object o, Response response) {
        String serverTimeStr = (String)o;
        JSONObject object = null;
        try {
            object = new JSONObject(serverTimeStr);
            // A missing "timestamp" field yields "", which is still stored and signed.
            String timestamp = object.optString("timestamp", "");
            FenvifenApplication.getInstance().setServerTime(timestamp);
            String md5 = AppUtils.md5(timestamp + "SALT_PLACEHOLDER" + requester.identifier);
            // The signature uses the parsed timestamp, but the delivered string is read back from
            // the application after storing it.
            requester.listener.onRequestPrepared(FenvifenApplication.getInstance().getServerTime(),
                    md5);
        } catch (JSONException e) {
            String signature = AppUtils.md5(FenvifenApplication.getInstance().getServerTimeSeconds() + "SALT_PLACEHOLDER" + requester.identifier);
            requester.listener.onRequestPrepared(String.valueOf(FenvifenApplication.getInstance().getServerTimeSeconds()), signature);
        } catch (Exception e) {
            String signature = AppUtils.md5(FenvifenApplication.getInstance().getServerTimeSeconds() + "SALT_PLACEHOLDER" + requester.identifier);
            requester.listener.onRequestPrepared(String.valueOf(FenvifenApplication.getInstance().getServerTimeSeconds()), signature);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        // this time stamp request was failed, fallback to app synctime and server time
        String signature = AppUtils.md5(FenvifenApplication.getInstance().getServerTimeSeconds() + "SALT_PLACEHOLDER" + requester.identifier);
        requester.listener.onRequestPrepared(String.valueOf(FenvifenApplication.getInstance().getServerTimeSeconds()), signature);
    }
}
