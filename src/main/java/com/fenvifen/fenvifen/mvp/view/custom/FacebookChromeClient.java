/*
 * Default-behaviour WebChromeClient the sheet installs for "facebook" media.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.webkit.WebChromeClient;

final class FacebookChromeClient
        extends
        WebChromeClient {
    FacebookChromeClient(MediaPreviewSheet sheet){}
}
