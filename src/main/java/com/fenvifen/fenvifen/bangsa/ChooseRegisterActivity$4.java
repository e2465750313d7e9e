/*
 * Receives the signed timestamp and signature for the "register" request and sends the
 * registration through Retrofit, with ChooseRegisterActivity$4$1 handling the reply. The body
 * holds the activity's three fields plus client identifiers. When UserProfile holds a social
 * login, it also carries that network's credentials and profile media. If signing fails, the wait
 * dialog is closed and nothing is sent.
 */
package com.fenvifen.fenvifen.bangsa;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.RegisterAPI;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

final class ChooseRegisterActivity$4 implements RequestCallback {
    final ChooseRegisterActivity activity;

    ChooseRegisterActivity$4(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    public final void onRequestPrepared(String timestamp, String signature) {
        RegisterAPI api = new ApiClient().restAdapter.create(RegisterAPI.class);
        Map<String, String> params_map = new HashMap<>();
        params_map.put("username", activity.usernameInput.getText().toString());
        params_map.put("email", activity.emailInput.getText().toString());
        // The password travels as its md5 digest, the same value the reply handler later keeps in
        // UserProfile.userpasswd.
        params_map.put("password",
            AppUtils.md5(activity.passwordInput.getText().toString()));
        // The push registration id is read from the activity and sent as "gcm", together with
        // agent "android" and an empty "apns".
        String gcm_id = GcmRegistrationHelper.getRegistrationId(activity);
        params_map.put("agent", "android");
        params_map.put("gcm", gcm_id);
        params_map.put("apns", "");

        // Facebook data takes priority, and Twitter fields are sent only when fb_id is empty. Both
        // ids must be non-null strings, because isEmpty is called on them.
        if (!UserProfile.fb_id.isEmpty()) {
            params_map.put("fb_id", UserProfile.fb_id);
            params_map.put("fb_email", UserProfile.fb_email);
            params_map.put("fb_token", UserProfile.fb_token);
            params_map.put("avatar_url", UserProfile.avatar_path);
            params_map.put("header_image_url", UserProfile.header_path);
            params_map.put("bio", UserProfile.bio);
        } else if (!UserProfile.twitter_id.isEmpty()) {
            params_map.put("twitter_id", UserProfile.twitter_id);
            params_map.put("twitter_user", UserProfile.twitter_username);
            params_map.put("twitter_token", UserProfile.twitter_token);
            params_map.put("twitter_secret", UserProfile.twitter_secret);
            params_map.put("avatar_url", UserProfile.avatar_path);
            params_map.put("header_image_url", UserProfile.header_path);
            params_map.put("bio", UserProfile.bio);
        }

        new StringBuilder("Params = {username = ")
            .append(activity.usernameInput.getText().toString())
            .append(", email = ")
            .append(activity.emailInput.getText().toString())
            .append(", password = ")
            .append(AppUtils.md5(activity.passwordInput.getText().toString()))
            .append(", twitter_id = ")
            .append(UserProfile.twitter_id)
            .append(", twitter_user = ")
            .append(UserProfile.twitter_username)
            .append(", twitter_token = ")
            .append(UserProfile.twitter_token)
            .append(", twitter_secret = ")
            .append(UserProfile.twitter_secret)
            .append("}");
        AppUtils.noop();

        new StringBuilder("save register params:").append(params_map.toString());
        AppUtils.noop();

        // The signed values from RequestSigner accompany the parameter map, and the fourth
        // argument is passed as null.
        api.register(timestamp, signature, params_map, null, new ChooseRegisterActivity$4$1(this));
    }

    /**
     * Signing failed, so only the wait dialog from ChooseRegisterActivity$2 is closed and no
     * request is made.
     */
    public final void onRequestFailed(Throwable error, String message) {
        activity.progressDialog.dismiss();
    }
}
