package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.client.Response;

final class RegisterActivity$14 extends ApiCallback<String> {

  RegisterActivity$14(RegisterActivity tthis) {
    super();
    this.tthis = tthis;
  }

  private RegisterActivity tthis;

  @Override
  public final void success(
      String o,
      Response response) {
    RegisterActivity.showTermsOfService(tthis, o);

    super.success(o, response);
  }

  @Override
  public final void onFinish() {
  }
}
