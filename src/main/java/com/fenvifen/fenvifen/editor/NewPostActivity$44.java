/*
 * Click handler that toggles the soft keyboard through NewPostActivity.toggleKeyboard.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$44 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$44(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.toggleKeyboard();
    }
}
