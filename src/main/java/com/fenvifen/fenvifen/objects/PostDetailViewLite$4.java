package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Shares the post through another app.
 */
final class PostDetailViewLite$4 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$4(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.goShare();
    }
}
