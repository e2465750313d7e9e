/*
 * On a click, shows the profile built from the item's userJson.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final ConversationItemView item;

    ProfileClickListener(ConversationItemView item) {
        this.item = item;
    }

    public void onClick(View v) {
        item.showProfile(item.userJson);
    }
}
