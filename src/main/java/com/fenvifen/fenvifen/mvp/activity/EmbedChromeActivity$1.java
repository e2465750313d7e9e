/*
 * Retry action on the error panel. It clears hasError before reloading so that onPageFinished will
 * show the page again, hides the panel and shows the spinner while the starting URL reloads.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class EmbedChromeActivity$1 implements View.OnClickListener {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$1(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.hasError = false;
        this.activity.statusFrame.setVisibility(View.GONE);
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.webView.loadUrl(this.activity.url);
    }
}
