package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Click handler that runs the card action for the reshared post.
 */
class PostDetailViewLite$46 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$46(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final View v) {
        new SBActionCardTimeline(this.this$0.getContext(), "", this.this$0.resharedJson).sendDataOnClick();
    }
}
