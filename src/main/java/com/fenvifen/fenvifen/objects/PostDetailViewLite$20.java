/*
 * Moves the quick-reply cursor to the end of the field's current text; with 12 characters it lands
 * at offset 12.
 */
package com.fenvifen.fenvifen.objects;

/**
 * Puts the cursor after the mentions just written into the quick-reply field.
 */
final class PostDetailViewLite$20 implements Runnable {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$20(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void run() {
        postDetailView.inputQuickReply.setSelection(postDetailView.inputQuickReply.getText().length());
    }
}
