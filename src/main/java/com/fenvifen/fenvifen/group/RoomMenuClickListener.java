/*
 * Shows a room row's popup menu when the right panel is tapped, and makes the share-password item
 * visible only when the room has a password.
 */
package com.fenvifen.fenvifen.group;

import android.view.MenuItem;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class RoomMenuClickListener implements View.OnClickListener
{
    private GroupRoomView view;
    
    RoomMenuClickListener(final GroupRoomView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(final View view) {
        this.view.menu.show();
        final MenuItem item = this.view.menu.getMenu().findItem(R.id.share_room_pass);
        // hasPassword is set once, in the GroupRoomView constructor, from the room JSON.
        if (this.view.hasPassword) {
            item.setVisible(true);
            return;
        }
        item.setVisible(false);
    }
}
