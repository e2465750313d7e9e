/*
 * Click handler that rebuilds the item views from itemJson through populateItemViews, with
 * optionalRightLayout disabled for the length of that call.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$53 implements View.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$53(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.optionalRightLayout.setEnabled(false);
        this.activity.populateItemViews(this.activity.itemJson);
        this.activity.optionalRightLayout.setEnabled(true);
    }
}
