/*
 * Click handler for drafts: when showDraft is set it just closes the activity, otherwise it opens
 * DraftListActivity marked as called from the new-post screen and waits for a result under request
 * code 102.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.DraftListActivity;

final class NewPostActivity$4 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$4(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.showDraft) {
            this.activity.finish();
            return;
        }
        Intent intent = new Intent(this.activity, DraftListActivity.class);
        intent.putExtra("isFromNewPost", true);
        this.activity.startActivityForResult(intent, 102);
    }
}
