/*
 * Follows page loads in the embedded web view. An error on the main frame hides the page, shows
 * the retry panel and sets hasError. A load that finishes without error shows the page and puts
 * its URL and title in the toolbar. If the URL matches one of two detail patterns, it also opens a
 * native detail screen and passes the id taken from the last path segment.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

final class EmbedChromeActivity$8 extends WebViewClient {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$8(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed subresources such as images are ignored; only a failing top-level page switches
        // to the error panel.
        if (!request.isForMainFrame()) {
            return;
        }
        // error.getDescription needs API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= 23) {
            new StringBuilder().append("=> ").append(error.getDescription());
        }
        AppUtils.noopAlt();
        this.activity.refreshLayout.setRefreshing(false);
        this.activity.webView.setVisibility(View.GONE);
        this.activity.statusFrame.setVisibility(View.VISIBLE);
        this.activity.errorTitle.setText(this.activity.getString(R.string.connection_failed));
        this.activity.errorAction.setText(this.activity.getString(R.string.tap_to_retry));
        // onPageFinished checks this flag, so a finish that comes after the failure keeps the
        // error panel visible.
        this.activity.hasError = true;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        new StringBuilder().append("=> ").append(url);
        AppUtils.noopAlt();
        if (!this.activity.hasError) {
            this.activity.webView.setVisibility(View.VISIBLE);
            this.activity.statusFrame.setVisibility(View.GONE);
            // The toolbar shows the page title, with the URL beneath it as the subtitle.
            this.activity.toolbar.setSubtitle(url);
            this.activity.toolbar.setTitle(view.getTitle());
            Intent intent;
            // For ".../senggolan/detail/123" the last path segment gives 123; a page whose last
            // segment is not a number stays shown here.
            try {
                // The native screen opens on top of this one, and the web view stays loaded
                // underneath.
                if (url.contains("senggolan/detail")) {
                    String[] split = Uri.parse(url).getPath().split("/");
                    // String.split drops trailing empty strings, so "/senggolan/detail/123/" still
                    // gives 123.
                    int postId = Integer.valueOf(split[split.length - 1]);
                    intent = new Intent(this.activity, DetailSenggolanActivity.class);
                    intent.putExtra("id_senggolan", postId);
                    this.activity.startActivity(intent);
                } else if (url.contains("community.example/detail")) {
                    String[] split = Uri.parse(url).getPath().split("/");
                    int postId2 = Integer.valueOf(split[split.length - 1]);
                    JSONObject jp = new JSONObject();
                    try {
                        jp.put("id", postId2);
                    } catch (JSONException jex) {
                        new StringBuilder().append("error => ").append(jex.getMessage());
                        AppUtils.noopAlt();
                    }
                    intent = new Intent(this.activity, PostDetailActivityLite.class);
                    intent.putExtra("JSON", jp.toString());
                    this.activity.startActivity(intent);
                }
            } catch (NumberFormatException e) {
                AppUtils.noopAlt();
            }
            // Reached for every finish without error, whether or not a detail screen was opened,
            // so the spinner stops.
            this.activity.refreshLayout.setRefreshing(false);
        }
    }
}
