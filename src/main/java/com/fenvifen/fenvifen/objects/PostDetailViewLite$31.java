package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Follow button of the post's author.
 */
final class PostDetailViewLite$31 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$31(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.goActionUser();
    }
}
