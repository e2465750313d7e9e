package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile of the quoted post's author.
 */
final class PostDetailViewLite$35 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$35(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this$0.resharedJson != null) {
            this$0.showProfile(this$0.resharedJson.optJSONObject("author"));
        }
    }
}
