/*
 * Handles the server reply to a bookmark or unbookmark request sent by DisplayImageActivity$10. It
 * parses the body as JSON. On status 200 it writes the returned post into the activity's stored
 * copy and copies the post's is_bookmark flag into the activity's in-memory status JSON. It then
 * marks the activity result OK and passes the reply on to the base callback.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

final class DisplayImageActivity$10$1 extends ApiCallback<String> {
    
     private DisplayImageActivity$10 parent;

    DisplayImageActivity$10$1(DisplayImageActivity$10 request) {
        super();
        parent = request;
    }

    @Override
    public final void success(String result, Response response) {
        try {
            JSONObject response_json = new JSONObject(result);
            if(response_json.optInt("status") == 200) {
                if(response_json.optJSONObject("post") != null) {
                    // Stores the post together with the reply's timestamp, which optInt gives as 0
                    // when the timestamp is absent.
                    parent.activity.updateStatusInDb(response_json.optJSONObject("post"), response_json.optInt("timestamp"));
                    new StringBuilder("=> ").append(AppUtils.getDebugInfo());
                    AppUtils.noopAlt();
                    // Writes true or false explicitly, so a missing or false flag clears
                    // is_bookmark. Both the returned post and statusJson must carry an action
                    // object here, and a NullPointerException from a missing one is not caught by
                    // the JSONException handler.
                    if(response_json.optJSONObject("post").optJSONObject("action").optBoolean("is_bookmark") == true) {
                       parent.activity.statusJson.optJSONObject("action").put("is_bookmark", true);
                    } else {
                        parent.activity.statusJson.optJSONObject("action").put("is_bookmark", false);

                    }
                }
                // The result is set to OK on any 200 reply, even when the reply has no post
                // object.
                parent.activity.setResult(Activity.RESULT_OK);
            }
        } catch(JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Sits after the try so the base callback is notified even when parsing fails.
        super.success(result, response);
    }

    @Override
    public final void onFinish() {
        //nothin
    }
}
