/*
 * Builds and sends the HTTP request for an action button once signing values are ready.
 * onRequestPrepared receives a timestamp and seal and fills the URL template with them, the stored
 * user key and ids read from buttonsView. It then issues a POST with form fields or a GET, chosen
 * by httpMethod. Both request paths hand a successful body to buttonsView.handleResponse with the
 * button, and the failure paths shown, before or after the request, turn off the button's progress
 * state.
 */
package com.fenvifen.fenvifen.Activities;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CustomAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ActionRequestCallback implements RequestCallback {

    private String urlTemplate;
    private String httpMethod;
    final ProgressButton button;
    final ActionButtonsView buttonsView;

    ActionRequestCallback(ActionButtonsView buttonsView, String urlTemplate, String httpMethod, ProgressButton button) {
        this.buttonsView = buttonsView;
        this.urlTemplate = urlTemplate;
        this.httpMethod = httpMethod;
        this.button = button;
    }

    @Override
    public final void onRequestFailed(Throwable cause, String message) {
        button.setIsOnProgress(false);
    }

    @Override
    public final void onRequestPrepared(String timestamp, String seal) {
        // Form fields are filled only for POST and only for the URL families tested below; any
        // other POST sends an empty map.
        Map<String,String> header_params = new HashMap<String,String>();
        // Each placeholder has an alias, and buttonsView.targetUserId fills all three id placeholders.
        // substring(1) drops the template's first character, so the template must be non-empty.
        // Example: "/group/join/<group_id>" with groupId 12 gives "group/join/12".
        String urlWorker =
                urlTemplate
                        .replace("<timestamp>", timestamp)
                        .replace("<waktu>", timestamp)
                        .replace("<seal>", seal)
                        .replace("<kunci>", seal)
                        .replace("<user_key>", UserProfile.user_key)
                        .replace("<magic>", UserProfile.user_key)
                        .replace("<group_id>", String.valueOf(buttonsView.groupId))
                        .replace("<target_user_id>", String.valueOf(buttonsView.targetUserId))
                        .replace("<target_id>", String.valueOf(buttonsView.targetUserId))
                        .replace("<user_id>", String.valueOf(buttonsView.targetUserId))
                        .replace("<post_id>", buttonsView.postId)
                        .substring(1);
        new StringBuilder("url_action:").append(urlWorker);
        AppUtils.noop();
        // The method match is case-insensitive, while the field choice tests urlTemplate rather
        // than urlWorker, so it still sees the template's first character and unreplaced
        // placeholders.
        if (httpMethod.equalsIgnoreCase("POST")) {
            if (urlTemplate.contains("post/share_badge/")) {
                // badge_id is taken from buttonsView.mode.
                header_params.put("badge_id", String.valueOf(buttonsView.mode));
            } else if ((urlTemplate.contains("group/set_admin_accept/")) || (urlTemplate.contains("group/set_admin_reject/"))) {
                header_params.put("group_id", String.valueOf(buttonsView.groupId));
            } else if (urlTemplate.contains("jpd/invite_")) {
                header_params.put("target_id", String.valueOf(buttonsView.targetUserId));
            } else if (urlTemplate.contains("group/cancel_admin/")) {
                // Cancelling an admin sends both the group and the user, for example group_id "12"
                // and user_id "5".
                header_params.put("group_id", String.valueOf(buttonsView.groupId));
                header_params.put("user_id", String.valueOf(buttonsView.targetUserId));
            }
            ApiClient.createRestAdapter(ApiConfig.BASE_URL)
                    .create(CustomAPI.class)
                    .requestDataPost(urlWorker, header_params, new ApiCallback<String>() {
                        // onFinish is overridden with an empty body, so nothing runs there on
                        // completion.
                        @Override
                        public final void onFinish() {
                        }
                        @Override
                        public final void success(String body, Response response) {
                            // The raw body and the button go to handleResponse before the base
                            // callback runs.
                            buttonsView.handleResponse(body, button);
                            super.success(body, response);
                        }
                        @Override
                        public final void failure(RetrofitError error) {
                            // Failure clears progress before delegating to the base callback.
                            button.setIsOnProgress(false);
                            super.failure(error);
                        }
                    });
        } else if (httpMethod.equalsIgnoreCase("GET")) {
            // Invite cancellation passes its ids in the query string instead; with targetUserId 5
            // and groupId 12 the path gains "?user_id=5&group_id=12".
            if (urlTemplate.contains("group/invite_cancel/")) {
                urlWorker += "?user_id=" + buttonsView.targetUserId + "&group_id=" + buttonsView.groupId;
            }
            ApiClient.createRestAdapter(ApiConfig.BASE_URL)
                    .create(CustomAPI.class)
                    .requestDataGet(urlWorker, new ApiCallback<String>() {
                        @Override
                        public final void onFinish() {
                        }
                        @Override
                        public final void success(String body, Response response) {
                            buttonsView.handleResponse(body, button);
                            super.success(body, response);
                        }
                        @Override
                        public final void failure(RetrofitError error) {
                            button.setIsOnProgress(false);
                            super.failure(error);
                        }
                    });
        }
    }
}
