/*
 * Replaces the cached favorite streams with the result array of a status-200 reply, saves the
 * profile and marks streams as loaded.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class StreamFavoriteCallback extends ApiCallback<String> {

    StreamFavoriteCallback(StreamRequestListener listener) {
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void success(String s, Response response) {
        try {
            JSONObject json = new JSONObject(s);
            // getInt throws when status is missing; the catch below then skips the update, and
            // super.success still runs.
            int status = json.getInt("status");
            if (status == 200) {
                // An empty or absent result array leaves the earlier streams and the loaded flag
                // untouched.
                if ((json.optJSONArray("result") != null) && json.optJSONArray("result").length() > 0) {
                    UserProfile.streams = new JSONArray();
                    for (int i = 0; i < json.optJSONArray("result").length(); i++) {
                        JSONObject jsonLup = json.optJSONArray("result").optJSONObject(i);
                        UserProfile.streams.put(jsonLup);
                    }
                    UserProfile.save();
                    AppConstants.streamsLoaded = true;
                }
            }
        } catch (Exception e) {
        }
        super.success(s, response);
    }

    @Override
    public void onFinish() {

    }

}
