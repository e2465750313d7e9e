/*
 * Refreshes the application's cached server time after RequestSigner has already signed with the
 * old value. On success it parses the JSON body and stores its "timestamp" field, or "" when that
 * field is missing. Malformed JSON or a network failure reports onRequestFailed, so a listener can
 * receive that after it already got onRequestPrepared for the same call.
 */
package com.fenvifen.fenvifen.api;

import com.fenvifen.fenvifen.FenvifenApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ServerTimeCallback implements Callback{

    private RequestSigner requester;

    ServerTimeCallback(RequestSigner requestSigner) {
        requester = requestSigner;
    }
    @Override
    public final void success(Object o, Response response) {
        // The body is a String because ApiClient installs PlainTextConverter.
        String serverTimeStr = (String)o;
        JSONObject object = null;
        try {
            object = new JSONObject(serverTimeStr);
            String timestamp = object.optString("timestamp", "");
            FenvifenApplication.getInstance().setServerTime(timestamp);
            return;
        } catch (JSONException e) {
            requester.listener.onRequestFailed(e, serverTimeStr);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        requester.listener.onRequestFailed(new Exception("error_", new Throwable("_error" )),
                "Error connection");
    }
}
