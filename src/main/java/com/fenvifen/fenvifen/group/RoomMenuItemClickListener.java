/*
 * Acts on the room popup menu. Share sends a plain-text intent through a chooser, edit opens
 * ActivityGroupRoom for a result, and delete opens the confirmation dialog. Every branch,
 * including unknown item ids, returns true, so the click always counts as handled.
 */
package com.fenvifen.fenvifen.group;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiConfig;

final class RoomMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    private GroupRoomView view;
    
    RoomMenuItemClickListener(final GroupRoomView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return true;
            }
            case R.id.share_room_pass: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                // The link base is the API base URL with every "api." removed; when the base
                // contains one particular host, a fixed site address is used instead.
                String s = ApiConfig.BASE_URL.replace("api.", "");
                if (ApiConfig.BASE_URL.contains("social-net.example")) {
                    s = "https://social.example";
                }
                // The link is the base + "/community/" + group name + "/room/" + room id. The
                // format string also gets "+" before the group name, the row's room name, and the
                // JSON room_name and password.
                intent.putExtra(Intent.EXTRA_TEXT, this.view.context.getString(R.string.share_room_password, "+" + this.view.groupName, this.view.roomName, s + "/community/" + this.view.groupName + "/room/" + this.view.roomId, this.view.room.optString("room_name"), this.view.room.optString("password")));
                this.view.context.startActivity(Intent.createChooser(intent, this.view.context.getString(R.string.share_via)));
                return true;
            }
            case R.id.edit_rrom: {
                final Intent intent = new Intent(this.view.context, ActivityGroupRoom.class);
                // The extras mark an edit of an existing room and carry the ids, names and the raw
                // JSON from loadItems; isPremium is always sent as true.
                intent.putExtra("isUpdate", true);
                intent.putExtra("isEditRoom", true);
                intent.putExtra("id_group", this.view.groupId);
                intent.putExtra("groupName", this.view.groupName);
                intent.putExtra("id_room", this.view.roomId);
                intent.putExtra("room_name", this.view.roomName);
                intent.putExtra("isPremium", true);
                intent.putExtra("json", this.view.json);
                ((Activity)this.view.context).startActivityForResult(intent, 2);
                return true;
            }
            case R.id.delete_room: {
                // Only shows the dialog; nothing is deleted until its positive button is pressed.
                GroupRoomView.showDeleteDialog(this.view, this.view.roomId, this.view.roomName);
                return true;
            }
        }
    }
}
