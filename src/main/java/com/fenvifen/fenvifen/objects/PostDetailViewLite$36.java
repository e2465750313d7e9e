package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile of the user who reshared the post.
 */
final class PostDetailViewLite$36 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$36(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.reshared_by != null) {
            this$0.showProfile(this$0.reshared_by.optJSONObject("author"));
        }
    }
}
