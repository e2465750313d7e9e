package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.webkit.WebView;

final class RegisterActivity$2$1 implements Runnable {

  RegisterActivity$2$1(RegisterActivity$2 tthis) {
    this.tthis = tthis;
  }

  private RegisterActivity$2 tthis;

  @SuppressLint({"SetJavaScriptEnabled"})
  @Override
  public final void run() {
    try {
      tthis.tthis.tosWebView = (WebView) tthis.tthis.tosDialog.findViewById(R.id.wb_webview);
      tthis.tthis.tosWebView.setScrollbarFadingEnabled(false);
      tthis.tthis.tosWebView.setHorizontalScrollBarEnabled(false);
      tthis.tthis.tosWebView.getSettings().setJavaScriptEnabled(true);
      tthis.tthis.tosWebView.getSettings().setUserAgentString("AndroidWebView");
      tthis.tthis.tosWebView.loadDataWithBaseURL(null, tthis.html, "text/html", "UTF-8", null);
      tthis.tthis.tosWebView.clearCache(true);
      tthis.tthis.tosWebView.clearFormData();
      tthis.tthis.tosWebView.clearHistory();
      tthis.tthis.tosWebView.clearSslPreferences();
    } catch (Exception e) {
    }
  }
}
