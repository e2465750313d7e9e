/*
 * Click handler that puts the chosen text and a space in place of the word being typed, except its
 * first character, then leaves hashtag mode and hides the suggestion bar.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$42 implements View.OnClickListener {
    private NewPostActivity activity;
    private String text;

    NewPostActivity$42(NewPostActivity newPostActivity, String str) {
        this.activity = newPostActivity;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Same range as the mention handlers: from one past the start of currentWord up to the
        // cursor.
        this.activity.postEditText.getText().replace(this.activity.postEditText.getSelectionEnd() - this.activity.currentWord.length() + 1, this.activity.postEditText.getSelectionEnd(), this.text + " ");
        this.activity.hashtagging = false;
        this.activity.actionBarScroll.setVisibility(8);
        this.activity.setOptionsVisible(true);
        this.activity.setHashtagMode(0);
    }
}
