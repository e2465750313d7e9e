/*
 * Focus listener on the quick-reply field that calls setMention(false) each time the field gains
 * focus; losing focus does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Once the quick-reply field gets the focus, the mentions go from its hint into the text.
 */
final class PostDetailViewLite$32 implements View.OnFocusChangeListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$32(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            postDetailView.setMention(false);
        }
    }
}
