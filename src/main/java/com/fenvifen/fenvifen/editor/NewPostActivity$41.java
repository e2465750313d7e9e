/*
 * Click handler that opens MoreSearchStreamActivity in editor mention mode (is_mention 1),
 * querying with currentWord minus its first character and awaiting the result under request code
 * 0.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.search.MoreSearchStreamActivity;

final class NewPostActivity$41 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$41(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Set before the search screen starts, so it is already true when the result comes back.
        this.activity.mentionPending = true;
        Intent intent = new Intent();
        intent.setClass(this.activity.getApplicationContext(), MoreSearchStreamActivity.class);
        intent.putExtra("is_from_editor", true);
        intent.putExtra("is_mention", 1);
        intent.putExtra("query", this.activity.currentWord.substring(1));
        this.activity.startActivityForResult(intent, 0);
    }
}
