/*
 * Builds and sends the register request once RequestSigner has produced a timestamp and signature.
 * The parameters carry the username, the email, the MD5 of the password, the agent and the GCM id.
 * They also carry Facebook or Twitter profile data from UserProfile when one of those ids is set.
 * The reply goes to RegisterActivity$3$1.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.RegisterAPI;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.Map;

final class RegisterActivity$3 implements RequestCallback {

  RegisterActivity$3(RegisterActivity activity) {
    this.activity = activity;
  }

  final RegisterActivity activity;

  @Override
  public final void onRequestPrepared(
      String timestamp,
      String signature) {
    RegisterAPI api = new ApiClient().restAdapter
        .create(RegisterAPI.class);

    Map<String, String> params = new HashMap<>();
    params.put("username", activity.username);
    params.put("email", activity.emailField.getText().toString());
    params.put("password", AppUtils.md5(activity.passwordField.getText().toString()));

    // Added only when the intent's is_bangsa extra was true.
    if (activity.isBangsa)
      params.put("bangsa_id", "2");

    String gcm = GcmRegistrationHelper.getRegistrationId(activity);
    params.put("agent", "android");
    params.put("gcm", gcm);

    // Always sent empty from this client.
    params.put("apns", "");

    // Facebook takes priority when both ids are set. With neither id, no social fields are sent.
    if (!UserProfile.fb_id.isEmpty()) {
      params.put("fb_id", UserProfile.fb_id);
      params.put("fb_email", UserProfile.fb_email);
      params.put("fb_token", UserProfile.fb_token);
      params.put("avatar_url", UserProfile.avatar_path);
      params.put("header_image_url", UserProfile.header_path);
      params.put("bio", UserProfile.bio);
    } else if (!UserProfile.twitter_id.isEmpty()) {
      params.put("twitter_id", UserProfile.twitter_id);
      params.put("twitter_user", UserProfile.twitter_username);
      params.put("twitter_token", UserProfile.twitter_token);
      params.put("twitter_secret", UserProfile.twitter_secret);
      params.put("avatar_url", UserProfile.avatar_path);
      params.put("header_image_url", UserProfile.header_path);
      params.put("bio", UserProfile.bio);
    }

    new StringBuilder("Params = {username = ").append(activity.username).append(", email = ").append(activity.emailField.getText().toString())
        .append(", password = ").append(AppUtils.md5(activity.passwordField.getText().toString())).append(", twitter_id = ")
        .append(UserProfile.twitter_id).append(", twitter_user = ").append(UserProfile.twitter_username)
        .append(", twitter_token = ").append(UserProfile.twitter_token).append(", twitter_secret = ")
        .append(UserProfile.twitter_secret).append("}");
    AppUtils.noop();

    new StringBuilder("save register params:").append(params.toString());
    AppUtils.noop();

    // The fourth argument is passed as null. Results reach RegisterActivity$3$1.
    api.register(timestamp, signature, params, null,
        new RegisterActivity$3$1(this)
    );
  }

  @Override
  public final void onRequestFailed(
      Throwable t,
      String errorMessage) {
    // When signing fails, only the wait dialog is closed. No message is shown.
    activity.progressDialog.dismiss();
  }
}
