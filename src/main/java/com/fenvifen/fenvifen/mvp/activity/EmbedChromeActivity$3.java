/*
 * Pull-to-refresh reloads the starting URL, not the page currently shown, and unlike the retry
 * action it leaves hasError as it is.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class EmbedChromeActivity$3 implements SwipeRefreshLayout.OnRefreshListener {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$3(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void onRefresh() {
        this.activity.webView.loadUrl(this.activity.url);
    }
}
