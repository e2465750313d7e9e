/*
 * Response handler for the unread-notification request started by BaseActivity$3; it parses the
 * body and updates the badge through request.owner.
 */
package com.fenvifen.fenvifen.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

import retrofit.client.Response;

final class BaseActivity$3$1
extends ApiCallback<String> {
    private BaseActivity$3 request;

    BaseActivity$3$1(BaseActivity$3 request) {
        this.request = request;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void success(String object, Response response) {
        try {
            JSONObject json = new JSONObject(object);
            // getInt throws when status is missing, which ends in the catch; only status 200
            // changes the badge, and other statuses leave it as it is.
            if (json.getInt("status") == 200) {
                int count = json.optInt("data_count", 0);
                if (count > 0) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(request.owner.getApplicationContext());
                    // Example: data_count 5 with is_notificaton_fired_pref unset gives
                    // showNotificationCount(false, 5).
                    request.owner.showNotificationCount(sharedPreferences.getBoolean("is_notificaton_fired_pref", false), count);
                } else {
                    request.owner.showNotificationCount(true, count);
                }
            }
        }
        catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        // This call sits after the try, so the base callback runs for every response, including
        // ones that failed to parse.
        super.success(object, response);
    }
}
