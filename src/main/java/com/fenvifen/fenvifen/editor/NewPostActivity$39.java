/*
 * Click handler that marks a mention as pending and opens MoreSearchGroupActivity in editor mode,
 * awaiting a result under request code 0.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.search.MoreSearchGroupActivity;

final class NewPostActivity$39 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$39(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.mentionPending = true;
        Intent intent = new Intent(this.activity.getApplicationContext(), MoreSearchGroupActivity.class);
        intent.putExtra("is_from_editor", true);
        // substring(1) drops the first character of currentWord, e.g. "@abc" sends "abc"; an empty
        // currentWord would throw here.
        intent.putExtra("query", this.activity.currentWord.substring(1));
        this.activity.startActivityForResult(intent, 0);
    }
}
