/*
 * Opens the item's dialog menu on a long press, except when the item's tag equals "bulletin" in
 * any letter case or isPrivateConDetail is true.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
        final ConversationItemView item;

        ItemLongClickListener(ConversationItemView item) {
            this.item = item;
        }

        public boolean onLongClick(View v) {
            if (item.tag.equalsIgnoreCase("bulletin")) return false;

            if (item.isPrivateConDetail == false) {
                item.showDialogMenu();
            }

            // Returning false leaves the long press unconsumed, even after the menu was shown.
            return false;
        }
}
