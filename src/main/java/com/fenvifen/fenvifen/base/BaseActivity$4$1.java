/*
 * Response handler for the last-read update. When the reply has status 200 and a message equal to
 * success, ignoring case, it asks the owner to refresh its notification badge.
 */
package com.fenvifen.fenvifen.base;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import retrofit.client.Response;

final class BaseActivity$4$1
extends ApiCallback<String> {
    private BaseActivity$4 request;

    BaseActivity$4$1(BaseActivity$4 request) {
        this.request = request;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void success(String object, Response response) {
        try {
            JSONObject json = new JSONObject(object);
            // optInt and optString return 0 and empty text for missing keys, so only malformed
            // JSON reaches the catch.
            if (json.optInt("status") == 200 && json.optString("message").equalsIgnoreCase("success")) {
                request.owner.refreshNotificationBadge();
            }
        }
        catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
