/*
 * Default-behaviour WebChromeClient the sheet installs for "mp4" and "liyane" media.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.webkit.WebChromeClient;

final class DirectVideoChromeClient
        extends
        WebChromeClient {
    DirectVideoChromeClient(MediaPreviewSheet sheet){}
}
