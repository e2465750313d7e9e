/*
 * Bottom-sheet option that first dismisses the sheet and then opens GroupProfileActivity for the
 * group held in asGroup.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

class StatusConversationItem$33 implements android.view.View.OnClickListener {
    final StatusConversationItem owner;
    final BottomSheetDialog dialog;

    StatusConversationItem$33(final StatusConversationItem owner, final BottomSheetDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
    
    public void onClick(final View v) {
        this.dialog.dismiss();
        final Intent intent = new Intent(this.owner.context, GroupProfileActivity.class);
        // The activity receives only the group's name, under the groupName key, read from asGroup
        // at click time.
        intent.putExtra("groupName", this.owner.asGroup.optString("name"));
        this.owner.context.startActivity(intent);
    }
}
