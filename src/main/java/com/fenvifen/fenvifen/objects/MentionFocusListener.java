/*
 * Turns the detail view's mention mode off on every focus change, whether focus was gained or
 * lost.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class MentionFocusListener implements View.OnFocusChangeListener {
    final PostDetailView detailView;

    MentionFocusListener(PostDetailView view) {
        detailView = view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        detailView.setMention(false);
    }
}
