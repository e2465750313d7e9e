/*
 * Create-new button handler that opens NewPostActivity in draft-creation mode with request code 1.
 * DraftListActivity.onActivityResult reloads the list when that request returns.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.editor.NewPostActivity;

final class DraftListActivity$2 implements View.OnClickListener {
    private DraftListActivity activity;

    DraftListActivity$2(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity.getApplicationContext(), NewPostActivity.class);
        intent.putExtra("is_create_draft", true);
        this.activity.startActivityForResult(intent, 1);
    }
}
