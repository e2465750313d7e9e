package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Once the quick-reply field gets the focus, the mentions go from its hint into the text.
 */
final class PostDetailViewLite$32 implements View.OnFocusChangeListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$32(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this$0.setMention(false);
        }
    }
}
