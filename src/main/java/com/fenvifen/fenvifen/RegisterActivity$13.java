/*
 * Receives the terms body from the Indonesian request and passes it to showTermsOfService, which
 * parses it and fills the web view.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

final class RegisterActivity$13 extends ApiCallback<String> {

  RegisterActivity$13(RegisterActivity activity) {
    super();
    this.activity = activity;
  }

  private RegisterActivity activity;

  @Override
  public final void success(
      String body,
      Response response) {
    RegisterActivity.showTermsOfService(activity, body);

    super.success(body, response);
  }

  /**
   * Left empty, so nothing happens in the UI when the request ends.
   */
  @Override
  public final void onFinish() {
  }
}
