/*
 * Default-behaviour WebChromeClient the sheet installs for "youtube" media.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.webkit.WebChromeClient;

final class YoutubeChromeClient
        extends
        WebChromeClient {
    YoutubeChromeClient(MediaPreviewSheet sheet){}
}
