/*
 * Sends a follow request for one user once the request signer has produced a timestamp and
 * signature, then updates the given progress button from the JSON reply. The user id is sent as a
 * decimal string, together with the static UserProfile.user_key. A "status" of 200 shows the
 * following label on a green background. A status of 202 shows the waiting label on a black
 * background with white text. Any other status, an unparsable body, a failed call or failed
 * signing leaves the button unchanged.
 */
package com.fenvifen.fenvifen.importcontact;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowRequestCallback implements RequestCallback {
    /**
     * Used only to reach the application context and resources for labels and colours.
     */
    final SearchTwitterAcitivity activity;

    /**
     * The id of the user to follow, fixed when the callback is built.
     */
    private int followId;

    /**
     * The row button that shows the result; it is changed only on status 200 or 202.
     */
    final ProgressButton button;

    FollowRequestCallback(SearchTwitterAcitivity activity, final int followId, ProgressButton button) {
        super();
        this.activity = activity;
        this.followId = followId;
        this.button = button;
    }

    @Override
    public final void onRequestPrepared(String timeStamp, String signature) {
        // The call runs only after signing has succeeded; the timestamp and signature go out
        // exactly as the signer produced them.
        new ApiClient().restAdapter.create(UserAPI.class).followUser(timeStamp, signature, UserProfile.user_key, String.valueOf(followId), new ApiCallback<String>() {
            @Override
            public final void success(String result, Response response) {
                super.success(result, response);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 when "status" is missing or not a number, so neither branch
                    // runs and the button keeps its progress state.
                    int statusCode = json.optInt("status");
                    if (statusCode == 200) {
                        button.setIsOnProgress(false);
                        button.setLabel(activity.getApplicationContext().getString(R.string.following));
                        button.setDefaultBackgroud(R.drawable.button_green);
                    } else if (statusCode == 202) {
                        button.setIsOnProgress(false);
                        button.setLabel(activity.getApplicationContext().getString(R.string.waiting));
                        button.setDefaultBackgroud(R.drawable.button_black);
                        // Only the 202 branch sets a text colour; the 200 branch keeps whatever
                        // colour the button already had.
                        button.setDefaultTextColor(activity.getResources().getColor(R.color.white));
                    }

                } catch (JSONException e) {

                } catch (Exception e) {

                }
            }

            @Override
            public final void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public final void onFinish() {

            }
        });
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String message) {

    }
}
