/*
 * Closes the bottom sheet, then opens GroupProfileActivity for the group held in asGroup, as the
 * click handler for a menu entry.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

class ConversationSmallItemView$2 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final BottomSheetDialog dialog;

    ConversationSmallItemView$2(ConversationSmallItemView view, BottomSheetDialog bottomSheetDialog) {
        this.outer = view;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(outer.context, GroupProfileActivity.class);
        // optString passes an empty string when asGroup has no name key.
        intent.putExtra("groupName", outer.asGroup.optString("name"));
        outer.context.startActivity(intent);
    }
}
