/*
 * Closes the bottom sheet and then opens the profile of the user held in userJsonTmp, as a click
 * handler for a menu entry.
 */
package com.fenvifen.fenvifen.objects;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

class ConversationSmallItemView$3 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final BottomSheetDialog dialog;

    ConversationSmallItemView$3(ConversationSmallItemView view, BottomSheetDialog bottomSheetDialog) {
        this.outer = view;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the profile opens, so it is not left showing behind the
        // new screen.
        this.dialog.dismiss();
        outer.showProfile(outer.userJsonTmp);
    }
}
