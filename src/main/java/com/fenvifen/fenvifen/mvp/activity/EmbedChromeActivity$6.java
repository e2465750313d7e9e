/*
 * Download listener for the embedded page.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.webkit.DownloadListener;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class EmbedChromeActivity$6 implements DownloadListener {
    EmbedChromeActivity$6(EmbedChromeActivity activity) {
    }

    /**
     * Builds one message each for the mime type, content disposition, user agent, length and URL,
     * each followed by a call to AppUtils.noopAlt. Nothing here fetches the file or opens another
     * app, so a link that starts a download leaves the page as it is.
     */
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("download ");
        stringBuilder.append(mimetype);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder();
        stringBuilder.append("download ");
        stringBuilder.append(contentDisposition);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder();
        stringBuilder.append("download ");
        stringBuilder.append(userAgent);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder();
        stringBuilder.append("download ");
        stringBuilder.append(contentLength);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder();
        stringBuilder.append("download ");
        stringBuilder.append(url);
        AppUtils.noopAlt();
    }
}
