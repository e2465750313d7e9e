/*
 * Default-behaviour WebChromeClient the sheet installs for "vimeo" media.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.webkit.WebChromeClient;

final class VimeoChromeClient
        extends
        WebChromeClient {
    VimeoChromeClient(MediaPreviewSheet sheet){}
}
