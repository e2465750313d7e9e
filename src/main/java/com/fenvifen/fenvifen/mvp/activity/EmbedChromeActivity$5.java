/*
 * Slides the embed frame up to hide the toolbar while the user scrolls down the web page, and back
 * down when scrolling up or on reaching the top. The distance is the activity's toolbarOffset, a
 * negative pixel height.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class EmbedChromeActivity$5 implements View.OnScrollChangeListener {
    private EmbedChromeActivity activity;

    EmbedChromeActivity$5(EmbedChromeActivity activity) {
        this.activity = activity;
    }

    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("scrollX ");
        stringBuilder.append(scrollX);
        stringBuilder.append(" scrollY ");
        stringBuilder.append(scrollY);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder();
        stringBuilder.append("oldScrollX ");
        stringBuilder.append(oldScrollX);
        stringBuilder.append(" oldScrollY ");
        stringBuilder.append(oldScrollY);
        AppUtils.noopAlt();
        // Hiding needs downward movement that ends past 140 px: a scroll from 100 to 150 hides the
        // toolbar, one from 50 to 120 does not.
        if (scrollY > oldScrollY && scrollY > 140) {
            this.activity.embedFrame.animate().translationY(this.activity.toolbarOffset);
            AppUtils.noopAlt();
        }
        if (scrollY < oldScrollY) {
            this.activity.embedFrame.animate().translationY(0.0f);
            AppUtils.noopAlt();
        }
        // At the top the frame is reset even without an upward change, for example after a jump
        // straight to scrollY 0.
        if (scrollY == 0) {
            this.activity.embedFrame.animate().translationY(0.0f);
            AppUtils.noopAlt();
        }
    }
}
