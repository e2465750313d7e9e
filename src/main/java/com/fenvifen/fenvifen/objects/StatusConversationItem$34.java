/*
 * Bottom-sheet option that dismisses the sheet first and then shows the profile for userJsonTmp.
 * That field is read from the owning item when the click happens, not when the listener is built.
 */
package com.fenvifen.fenvifen.objects;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

class StatusConversationItem$34 implements android.view.View.OnClickListener {
    final StatusConversationItem owner;
    final BottomSheetDialog dialog;

    StatusConversationItem$34(final StatusConversationItem owner, final BottomSheetDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
    
    public void onClick(final View v) {
        this.dialog.dismiss();
        this.owner.showProfile(this.owner.userJsonTmp);
    }
}
