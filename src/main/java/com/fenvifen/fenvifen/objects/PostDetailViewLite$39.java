package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Join button of a group the user is not a member of: sends the join.
 */
final class PostDetailViewLite$39 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$39(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.goActionGroup("follow");
    }
}
