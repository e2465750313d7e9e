package com.fenvifen.fenvifen;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.CekEmailAPI;

final class RegisterActivity$6 implements RequestCallback {

  RegisterActivity$6(RegisterActivity tthis, String email) {
    this.tthis = tthis;
    this.email = email;
  }

  final RegisterActivity tthis;
  private String email;

  @Override
  public final void onRequestPrepared(
      String timeStamp,
      String signature) {
    String email = this.email;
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
    if (RegisterActivity.getEmailCheckDialog(tthis) != null)
      RegisterActivity.getEmailCheckDialog(tthis).dismiss();
    tthis.emailCheckState = -1;
  }
}
