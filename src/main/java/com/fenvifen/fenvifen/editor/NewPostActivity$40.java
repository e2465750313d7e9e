/*
 * Click handler that applies the entry at items[1]: it records it in friendList, puts it in place
 * of the typed word, and closes the mention suggestion bar.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$40 implements View.OnClickListener {
    private NewPostActivity activity;
    private String[] items;

    NewPostActivity$40(NewPostActivity newPostActivity, String[] strArr) {
        this.activity = newPostActivity;
        this.items = strArr;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.friendList.add(this.items[1]);
        // The start is one past the word's first character, so that character stays: with the
        // cursor at 10 and currentWord "@ab", 8..10 is replaced and the "@" at 7 is kept.
        this.activity.postEditText.getText().replace(this.activity.postEditText.getSelectionEnd() - this.activity.currentWord.length() + 1, this.activity.postEditText.getSelectionEnd(), this.items[1] + " ");
        this.activity.mentioning = false;
        this.activity.actionBarScroll.setVisibility(8);
        this.activity.setOptionsVisible(true);
        this.activity.setMentionMode(0);
    }
}
