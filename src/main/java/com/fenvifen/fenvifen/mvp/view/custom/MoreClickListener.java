package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

import com.d.a.a_2;

/**
 * Expands the shared status view's full text; owner is not stored.
 */
final class MoreClickListener extends a_2 {
    MoreClickListener(StatusTextView owner) {}

    @Override
    public final void onClick(View widget) {
        SenggolanStatusView.currentInstance.showFullText();
    }
}
