/*
 * On a long press, shows the item's dialog menu, skipping items tagged "bulletin" (any case) and
 * items where isPrivateConDetail is true.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ItemLongClickListener2 implements View.OnLongClickListener {
        final ConversationItemView item;

        ItemLongClickListener2(ConversationItemView item) {
            this.item = item;
        }

        public boolean onLongClick(View v) {
            if (item.tag.equalsIgnoreCase("bulletin")) return false;

            if (item.isPrivateConDetail == false) {
                item.showDialogMenu();
            }

            // Every path returns false, so the event is never reported as consumed.
            return false;
        }
}
