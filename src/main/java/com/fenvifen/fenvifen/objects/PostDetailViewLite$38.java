package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Join button while the join request is pending: offers to cancel it.
 */
final class PostDetailViewLite$38 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$38(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.showDialogCancelPanding();
    }
}
