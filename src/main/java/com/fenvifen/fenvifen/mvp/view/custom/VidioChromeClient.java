/*
 * Default-behaviour WebChromeClient the sheet installs for "vidio" media.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.webkit.WebChromeClient;

final class VidioChromeClient
        extends
        WebChromeClient {
    VidioChromeClient(MediaPreviewSheet sheet){}
}
