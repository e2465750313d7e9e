package com.fenvifen.fenvifen.objects;

/**
 * Puts the cursor after the mentions just written into the quick-reply field.
 */
final class PostDetailViewLite$20 implements Runnable {
    final PostDetailViewLite this$0;

    PostDetailViewLite$20(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this$0.inputQuickReply.setSelection(this$0.inputQuickReply.getText().length());
    }
}
