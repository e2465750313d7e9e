package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the post author's profile.
 */
final class PostDetailViewLite$2 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$2(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.showProfile(this$0.itemJson.optJSONObject("author"));
    }
}
