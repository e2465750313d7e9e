/*
 * Runs on the UI thread. It sets up the web view in the terms dialog and loads the HTML held by
 * its parent RegisterActivity$2.
 */
package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.webkit.WebView;

final class RegisterActivity$2$1 implements Runnable {

  RegisterActivity$2$1(RegisterActivity$2 parent) {
    this.parent = parent;
  }

  private RegisterActivity$2 parent;

  @SuppressLint({"SetJavaScriptEnabled"})
  @Override
  public final void run() {
    // Any exception, such as a missing view, is swallowed. The screen then stays up without the
    // terms page.
    try {
      // The view comes from the dialog layout set in onCreate. It is stored on the activity for
      // later use.
      parent.activity.tosWebView = (WebView) parent.activity.tosDialog.findViewById(R.id.wb_webview);
      parent.activity.tosWebView.setScrollbarFadingEnabled(false);
      parent.activity.tosWebView.setHorizontalScrollBarEnabled(false);
      parent.activity.tosWebView.getSettings().setJavaScriptEnabled(true);
      parent.activity.tosWebView.getSettings().setUserAgentString("AndroidWebView");
      // With a null base URL, the HTML string is loaded as inline data decoded as UTF-8.
      parent.activity.tosWebView.loadDataWithBaseURL(null, parent.html, "text/html", "UTF-8", null);
      // Cache, form data, history and SSL choices are cleared after the load call has been issued.
      parent.activity.tosWebView.clearCache(true);
      parent.activity.tosWebView.clearFormData();
      parent.activity.tosWebView.clearHistory();
      parent.activity.tosWebView.clearSslPreferences();
    } catch (Exception e) {
    }
  }
}
