/*
 * Closes the embedded page screen when the toolbar's close icon is tapped.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class EmbedChromeActivity$2 implements View.OnClickListener {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$2(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
