/*
 * Plain WebChromeClient with no overridden methods, installed on the activity's web view.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.webkit.WebChromeClient;

final class EmbedChromeActivity$7 extends WebChromeClient {
    EmbedChromeActivity$7(EmbedChromeActivity activity) {
    }
}
