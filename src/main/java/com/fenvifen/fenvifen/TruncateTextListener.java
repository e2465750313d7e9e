/*
 * Shortens the fragment's current contentText once it has been laid out. Text over two lines and
 * over 55 characters becomes its first 55 characters plus "...", so 80 characters give 58.
 */
package com.fenvifen.fenvifen;

import android.view.ViewTreeObserver;

final class TruncateTextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ActivitiesAdapter adapter;
    TruncateTextListener(ActivitiesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the relayout caused by setText does not run it
        // again.
        this.adapter.owner.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if(this.adapter.owner.contentText.getLineCount() > 2 && this.adapter.owner.contentText.getText().toString().length() > 55) {
            this.adapter.owner.contentText.setText(this.adapter.owner.contentText.getText().toString().substring(0, 55) + "...");
        }

    }
}
