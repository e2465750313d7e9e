/*
 * Sends the email-availability check once RequestSigner has signed it, and hands the reply to
 * RegisterActivity$6$1. If signing fails, emailCheckState becomes -1.
 */
package com.fenvifen.fenvifen;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CekEmailAPI;

final class RegisterActivity$6 implements RequestCallback {

  RegisterActivity$6(RegisterActivity activity, String email) {
    this.activity = activity;
    this.email = email;
  }

  final RegisterActivity activity;
  private String email;

  @Override
  public final void onRequestPrepared(
      String timeStamp,
      String signature) {
    String email = this.email;
    // Any exception while building or sending the request is only printed, and emailCheckState
    // keeps its previous value.
    try {
      ApiClient client = new ApiClient();
      CekEmailAPI api = client.restAdapter
          .create(CekEmailAPI.class);

      api.checkEmail(timeStamp, signature, email, new RegisterActivity$6$1(this));
    } catch (Exception ex) {
      ThrowableExtension.printStackTrace(ex);
    }
  }

  @Override
  public final void onRequestFailed(
      Throwable t,
      String errorMessage) {
    // getEmailCheckDialog always returns null, so this dismiss never runs.
    if (RegisterActivity.getEmailCheckDialog(activity) != null)
      RegisterActivity.getEmailCheckDialog(activity).dismiss();
    activity.emailCheckState = -1;
  }
}
