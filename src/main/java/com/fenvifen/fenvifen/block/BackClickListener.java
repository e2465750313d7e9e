/*
 * Closes the block-group screen by finishing the activity when the toolbar's navigation button is
 * clicked.
 */
package com.fenvifen.fenvifen.block;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private BlockGroupActivity activity;

    BackClickListener(BlockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
