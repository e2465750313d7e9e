/*
 * Tapping the trailing "more" span expands the status through the static current
 * SenggolanStatusView instance; the owner argument is not kept.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

final class MoreClickListener extends DebouncedClickListener {
    MoreClickListener(StatusTextView owner) {}

    @Override
    public final void onClick(View widget) {
        SenggolanStatusView.currentInstance.showFullText();
    }
}
