/*
 * Click handler like the items[1] variant but for items[0]: it adds the entry to friendList, puts
 * it in place of the typed word, closes mention mode and copies the resulting post text into
 * userMention.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$45 implements View.OnClickListener {
    private NewPostActivity activity;
    private String[] items;

    NewPostActivity$45(NewPostActivity newPostActivity, String[] strArr) {
        this.activity = newPostActivity;
        this.items = strArr;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.friendList.add(this.items[0]);
        try {
            // A failed replace is ignored silently, so the list and mode changes below still
            // happen.
            this.activity.postEditText.getText().replace(this.activity.postEditText.getSelectionEnd() - this.activity.currentWord.length() + 1, this.activity.postEditText.getSelectionEnd(), this.items[0] + " ");
        } catch (Exception e) {
        }
        this.activity.mentioning = false;
        this.activity.actionBarScroll.setVisibility(8);
        this.activity.setOptionsVisible(true);
        this.activity.setMentionMode(0);
        NewPostActivity newPostActivity = this.activity;
        // Taken after the replace, so userMention holds the text with the inserted entry.
        newPostActivity.userMention = newPostActivity.postEditText.getText().toString();
    }
}
